/*
 * Seeds the content provider with default category names and a fixed list of sources on the first
 * launch, then opens MainActivity and closes the launching activity. doInBackground forwards to
 * runInBackground, which calls seedDefaultSources. That method checks FirstRunPrefs, bulk-inserts
 * four category-name rows into the sources table and builds source rows with four builder methods
 * that differ only in their categories value. It bulk-inserts those rows into the favorites table
 * and then marks the first run done. onPostExecute runs on the main thread after the background
 * work returns and forwards to openMainAndFinish.
 */
package newssources;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.sybelix.R;
import com.sybelix.activities.MainActivity;
import com.sybelix.database.DatabaseContract;
import prefs.FirstRunPrefs;

import java.util.Vector;

/**
 * AsyncTask class that seeds the database with the default categories
 * and news sources, then opens the main activity.
 */
public class
SeedSourcesTask
        extends AsyncTask<Void,
        Void,
        String> {

    // Context variable used to perform database operations
    private final Context context;

    /**
     * Constructor that gets the context needed to do the operation
     *
     * @param context context used for database access; must be the calling activity
     */
    public SeedSourcesTask(Context context) {
        // The same reference is used for content resolver calls on the worker thread and for
        // starting and finishing the activity on the main thread, so the task keeps the activity
        // referenced until it completes. Passing an application or service context would make the
        // later cast to Activity throw a ClassCastException.
        this.context = context;
    }

    /**
     * Background operation that adds default sources to the database
     */
    // Method that seed the db with default values.
    private void seedDefaultSources() {
        // Default news sources to insert into the database
        Vector<ContentValues> cVVector = new Vector<ContentValues>();

        // boolean value that determines whether this is the first time
        // the application is run or not
        boolean firstRun =
                FirstRunPrefs.isFirstRun(context);

        // On first run seed the database with initial values.
        if (firstRun) {
            // Category rows get their own list because they are written to the sources table URI,
            // while the source rows go to the favorites table URI. The two writes are separate
            // bulkInsert calls, and the first-run flag is only set after both have returned.
            Vector<ContentValues> cVVector2 = new Vector<>();
            // Default category rows
            cVVector2.add(createNameEntry(context.getString(R.string.heading_item0)));
            // Headings are added in the order item0, item3, item2, item1 rather than in numeric
            // order. The list keeps this order into the array and the insert, so reordering these
            // lines changes the order in which the category rows are written.
            cVVector2.add(createNameEntry(context.getString(R.string.heading_item3)));
            cVVector2.add(createNameEntry(context.getString(R.string.heading_item2)));
            cVVector2.add(createNameEntry(context.getString(R.string.heading_item1)));

            // toArray with a presized array fills and returns that same array, so cvArray2 holds
            // the category rows in list order.
            ContentValues[] cvArray2 = new ContentValues[cVVector2.size()];
            cVVector2.toArray(cvArray2);
            // Each category row carries only a name column. This insert happens before any source
            // row is built, so the category rows are already written if anything later in this
            // block throws.
            context.getContentResolver().bulkInsert(DatabaseContract.SourcesTable.CONTENT_URI, cvArray2);

            // Rows from here on are appended to cVVector in written order: 51 from
            // createNewsSource, then 15 sports, 16 magazine and 21 international rows, 103 in all.
            // They reach the provider in that order in a single bulk insert.
            cVVector.add(createNewsSource("Milliyet",
                    "https://www.milliyet.com.tr/",
                    "milliyet"));
            cVVector.add(createNewsSource("HaberTurk",
                    "https://www.haberturk.com/",
                    "haberturk"));
            cVVector.add(createNewsSource("Haberler",
                    "https://www.haberler.com/",
                    "haberler"));
            cVVector.add(createNewsSource("Posta",
                    "https://www.posta.com.tr/",
                    "posta"));
            cVVector.add(createNewsSource("Sabah",
                    "https://www.sabah.com.tr/",
                    "sabah"));
            cVVector.add(createNewsSource("Hurriyet",
                    "https://www.hurriyet.com.tr/",
                    "hurriyet"));
            cVVector.add(createNewsSource("Internet Haber",
                    "https://www.internethaber.com/",
                    "internethaber"));
            cVVector.add(createNewsSource("Ekonomist",
                    "https://www.ekonomist.com.tr/",
                    "ekonomist"));
            cVVector.add(createNewsSource("CNN Turk",
                    "https://www.cnnturk.com/",
                    "cnnturk"));
            cVVector.add(createNewsSource("haber365",
                    "https://www.haber365.com.tr/",
                    "haber365"));
            cVVector.add(createNewsSource("Sok gazetesi",
                    "https://www.sokgazetesi.com.tr/",
                    "sokgazetesi"));
            cVVector.add(createNewsSource("Gazetevatan",
                    "https://www.gazetevatan.com/",
                    "gazetevatan"));
            cVVector.add(createNewsSource("F5 haber",
                    "https://www.f5haber.com/",
                    "f5haber"));
            cVVector.add(createNewsSource("ABC Gazetesi",
                    "https://abcgazetesi.com/",
                    "abcgazetesi"));
            // Display names are not unique: this row and a later international row share the same
            // name and differ in url, image key and categories value. A lookup by name alone would
            // therefore match two rows.
            cVVector.add(createNewsSource("BBC",
                    "https://www.bbc.com/turkce",
                    "bbct"));
            cVVector.add(createNewsSource("Aksam",
                    "https://www.aksam.com.tr/",
                    "aksam"));
            cVVector.add(createNewsSource("OdaTV",
                    "https://www.odatv.com/",
                    "oda"));
            cVVector.add(createNewsSource("YeniCag",
                    "https://www.yenicaggazetesi.com.tr/",
                    "yenicag"));
            cVVector.add(createNewsSource("Cumhuriyet",
                    "https://www.cumhuriyet.com.tr/",
                    "cumhuriyet"));
            cVVector.add(createNewsSource("Daily Sabah",
                    "https://www.dailysabah.com/",
                    "dailysabah"));
            cVVector.add(createNewsSource("Yeni Akit",
                    "https://www.yeniakit.com.tr/",
                    "yeniakit"));
            cVVector.add(createNewsSource("NTV",
                    "https://www.ntv.com.tr/",
                    "ntv"));
            cVVector.add(createNewsSource("TRT Haber",
                    "https://www.trthaber.com/",
                    "trthaber"));
            cVVector.add(createNewsSource("Sozcu",
                    "https://www.sozcu.com.tr/",
                    "sozcu"));
            cVVector.add(createNewsSource("Birgun",
                    "https://www.birgun.net/",
                    "birgun"));
            cVVector.add(createNewsSource("Hurriyet Daily News",
                    "https://www.hurriyetdailynews.com/",
                    "hurriyetdailynews"));
            cVVector.add(createNewsSource("Yeni Safak",
                    "https://www.yenisafak.com/",
                    "yenisafak"));
            cVVector.add(createNewsSource("Agos",
                    "https://www.agos.com.tr/tr/anasayfa",
                    "agos"));
            cVVector.add(createNewsSource("Evrensel",
                    "https://www.evrensel.net/",
                    "evrensel"));
            cVVector.add(createNewsSource("Gunes",
                    "https://www.gunes.com/",
                    "gunes"));
            cVVector.add(createNewsSource("Milli Gazete",
                    "https://www.milligazete.com.tr/",
                    "milligazete"));
            cVVector.add(createNewsSource("Radikal",
                    "https://www.radikaltr.com/tr",
                    "radikal"));
            cVVector.add(createNewsSource("Star",
                    "https://www.star.com.tr/",
                    "star"));
            cVVector.add(createNewsSource("Turkiye Gazetesi",
                    "https://www.turkiyegazetesi.com.tr/",
                    "turkiyegazetesi"));
            cVVector.add(createNewsSource("Yeni Asya",
                    "https://www.yeniasya.com.tr/",
                    "yeniasya"));
            cVVector.add(createNewsSource("Yeni Mesaj",
                    "https://www.yenimesaj.com.tr/",
                    "yenimesaj"));
            cVVector.add(createNewsSource("Kartal Gazetesi",
                    "https://kartalgazetesi.com/",
                    "kartalgazetesi"));
            cVVector.add(createNewsSource("Kadikoy Gazetesi",
                    "https://kadikoygazetesi.com/",
                    "kadikoygazetesi"));
            cVVector.add(createNewsSource("Haber Ekspres",
                    "https://www.haberexpres.com.tr/",
                    "haberekspres"));
            cVVector.add(createNewsSource("Yeni Asir",
                    "https://www.yeniasir.com.tr/",
                    "yeniasir"));
            cVVector.add(createNewsSource("Ozgur Kocaeli",
                    "https://www.ozgurkocaeli.com.tr/",
                    "ozgurkocaeli"));
            cVVector.add(createNewsSource("Kocaeli Gazetesi",
                    "https://www.kocaeligazetesi.com.tr/",
                    "kocaeligazetesi"));
            cVVector.add(createNewsSource("Merhaba haber",
                    "https://www.merhabahaber.com/",
                    "merhabahaber"));
            cVVector.add(createNewsSource("Eko haber",
                    "https://www.ekohaber.com.tr/",
                    "ekohaber"));
            cVVector.add(createNewsSource("Kent Bursa Gazetesi",
                    "https://www.kentbursa.com/",
                    "kentbursa"));
            cVVector.add(createNewsSource("Basak Gazetesi",
                    "https://www.basakgazetesi.com/",
                    "basakgazetesi"));
            cVVector.add(createNewsSource("Bolge",
                    "https://www.bolge.com.tr/",
                    "bolge"));
            cVVector.add(createNewsSource("Yeni Alanya",
                    "https://www.yenialanya.com/",
                    "yenialanya"));
            cVVector.add(createNewsSource("Haber Antalya",
                    "https://www.haberantalya.com/",
                    "haberantalya"));
            cVVector.add(createNewsSource("Guncel Gazete",
                    "https://www.guncelgazete.com/",
                    "guncelgazete"));
            cVVector.add(createNewsSource("ensonhaber",
                    "https://www.ensonhaber.com/",
                    "ensonhaber"));

            // The sports block starts here; createSportsSource differs from createNewsSource only
            // in storing categories 2 instead of 1.
            cVVector.add(createSportsSource("Fanatik",
                    "https://www.fanatik.com.tr/",
                    "fanatik"));
            cVVector.add(createSportsSource("Fotomac",
                    "https://www.fotomac.com.tr/",
                    "fotomac"));
            cVVector.add(createSportsSource("Ajans Spor",
                    "https://ajansspor.com/",
                    "ajansspor"));
            cVVector.add(createSportsSource("A Spor",
                    "https://www.aspor.com.tr/",
                    "aspor"));
            cVVector.add(createSportsSource("Spor X",
                    "https://www.sporx.com/",
                    "sporx"));
            cVVector.add(createSportsSource("Trt Spor",
                    "https://www.trtspor.com.tr/",
                    "trtspor"));
            cVVector.add(createSportsSource("NTV Spor",
                    "https://www.ntvspor.net/",
                    "ntvspor"));
            cVVector.add(createSportsSource("Eskisehir Spor",
                    "https://www.eskisehirspor.org.tr/",
                    "eskisehirspor"));
            cVVector.add(createSportsSource("Fotospor",
                    "https://www.fotospor.com/",
                    "fotospor"));
            cVVector.add(createSportsSource("Mynet",
                    "https://www.mynet.com/",
                    "mynet"));
            cVVector.add(createSportsSource("Kralspor",
                    "https://www.ensonhaber.com/kralspor",
                    "kralspor"));
            cVVector.add(createSportsSource("Beinsports",
                    "https://beinsports.com.tr/",
                    "beinsports"));
            cVVector.add(createSportsSource("Goal",
                    "https://www.goal.com/",
                    "goal"));
            cVVector.add(createSportsSource("msn",
                    "https://www.msn.com/tr-tr/spor",
                    "msn"));
            cVVector.add(createSportsSource("futbolarena",
                    "https://www.futbolarena.com/",
                    "futbolarena"));

            // Magazine rows start here; createMagazineSource stores categories 3 and otherwise
            // builds the same columns.
            cVVector.add(createMagazineSource("Aktuel",
                    "https://www.sabah.com.tr/aktuel",
                    "aktuel"));
            cVVector.add(createMagazineSource("Oyungezer",
                    "https://oyungezer.com.tr/",
                    "oyungezer"));
            cVVector.add(createMagazineSource("Cornucopia",
                    "http://www.cornucopia.net/",
                    "cornucopia"));
            cVVector.add(createMagazineSource("Lezzet",
                    "https://www.lezzet.com.tr/",
                    "lezzet"));
            cVVector.add(createMagazineSource("Banyo Mutfak Dergisi",
                    "https://www.banyomutfak.com.tr/",
                    "banyomutfak"));
            cVVector.add(createMagazineSource("Mining Turkey",
                    "https://www.mining-turkey.com/",
                    "mining"));
            cVVector.add(createMagazineSource("Altyazi",
                    "https://altyazi.net/",
                    "altyazi"));
            cVVector.add(createMagazineSource("Marie Claire Türkiye",
                    "https://www.marieclaire.com.tr/",
                    "marieclaire"));
            cVVector.add(createMagazineSource("Vogue",
                    "https://vogue.com.tr/",
                    "vogue"));
            cVVector.add(createMagazineSource("Elle Tr",
                    "https://www.elle.com.tr/",
                    "elletr"));
            cVVector.add(createMagazineSource("Mudo",
                    "https://www.mudo.com.tr/",
                    "mudo"));
            cVVector.add(createMagazineSource("Best Home",
                    "https://besthome.com.tr/",
                    "besthome"));
            cVVector.add(createMagazineSource("Turk of America",
                    "https://turkofamerica.com/",
                    "turkofamerica"));
            cVVector.add(createMagazineSource("Atlas Dergisi",
                    "https://www.atlasdergisi.com/",
                    "atlasdergisi"));
            cVVector.add(createMagazineSource("Nefis Yemek Tarifleri",
                    "https://www.nefisyemektarifleri.com/",
                    "nefisyemektarifleri"));
            cVVector.add(createMagazineSource("Yemek Zevki",
                    "https://yemekzevki.com.tr/",
                    "yemekzevki"));

            // International rows start here and are the last ones appended, so they are written at
            // the end of the bulk insert.
            cVVector.add(createInternationalSource("NY Times",
                    "https://mobile.nytimes.com/",
                    "ny"));
            cVVector.add(createInternationalSource("Bloomberg",
                    "https://www.bloomberg.com/",
                    "bloom"));
            cVVector.add(createInternationalSource("MarketWatch",
                    "http://www.marketwatch.com/",
                    "market"));
            cVVector.add(createInternationalSource("The Economist",
                    "http://www.economist.com/",
                    "theeco"));
            cVVector.add(createInternationalSource("The Washington Post",
                    "https://www.washingtonpost.com/",
                    "wash"));
            cVVector.add(createInternationalSource("The Boston Globe",
                    "http://www.bostonglobe.com/",
                    "boston"));
            cVVector.add(createInternationalSource("The Wall Street Journal",
                    "http://www.wsj.com/",
                    "wall"));
            cVVector.add(createInternationalSource("Financial Times",
                    "http://www.ft.com/",
                    "financial"));
            cVVector.add(createInternationalSource("The New Yorker",
                    "http://www.newyorker.com/",
                    "yorker"));
            cVVector.add(createInternationalSource("The Times",
                    "http://www.thetimes.co.uk/",
                    "times"));
            cVVector.add(createInternationalSource("BBC",
                    "http://www.bbc.com/",
                    "bbc"));
            cVVector.add(createInternationalSource("The Telegraph",
                    "http://www.telegraph.co.uk/",
                    "telegraph"));
            cVVector.add(createInternationalSource("The Guardian",
                    "http://www.theguardian.com/",
                    "guardian"));
            cVVector.add(createInternationalSource("Time",
                    "http://time.com/",
                    "time"));
            cVVector.add(createInternationalSource("El Mundo",
                    "http://www.elmundo.es/",
                    "elmundo"));
            cVVector.add(createInternationalSource("Welt",
                    "http://www.welt.de/",
                    "welt"));
            cVVector.add(createInternationalSource("Business Insider",
                    "http://www.businessinsider.com/",
                    "insider"));
            cVVector.add(createInternationalSource("The Daily Mail",
                    "http://www.dailymail.co.uk/",
                    "dailymail"));
            cVVector.add(createInternationalSource("USA Today",
                    "http://www.usatoday.com/",
                    "usatoday"));
            cVVector.add(createInternationalSource("El país",
                    "http://elpais.com/",
                    "elpais"));
            cVVector.add(createInternationalSource("The Miami Herald",
                    "http://www.miamiherald.com/",
                    "miami"));


            // The array is sized from the final list, so adding or removing a source above needs
            // no change here. toArray fills it in list order.
            ContentValues[] cvArray = new ContentValues[cVVector.size()];
            cVVector.toArray(cvArray);
            // All source rows are written in one bulkInsert call. How the provider applies them is
            // decided by its own bulkInsert implementation, and the returned row count is not
            // used.
            context.getContentResolver().bulkInsert(DatabaseContract.FavoritesTable.CONTENT_URI,
                    cvArray);

            // The sources are in, so we can set the shared preference value. So, that next
            // it runs it doesn't populate db with default sources. Had the insert thrown,
            // the next launch would still see a first run and seed again.
            FirstRunPrefs.markFirstRunDone(context);
        }
    }

    /**
     * @param catName Name of the category
     * @return A ContentValues object containing the data for a name field.
     */
    private ContentValues createNameEntry(String catName) {
        // Builds a row with only the name column, used for the category headings. No favorite,
        // url, image or categories keys are set, so those columns depend on the table definition.
        ContentValues sourceEntry = new ContentValues();
        sourceEntry.put("name", catName);
        return sourceEntry;
    }

    /**
     * @param Name  display name of the source
     * @param Url   address of the source
     * @param Image name of the source's image
     * @return A ContentValues object containing the data for a source (not favorite)
     * in the international category
     */
    private ContentValues createInternationalSource(String Name, String Url, String Image) {
        // The four source builders all put the same five keys: name, favorite, url, image and
        // categories. For example, createInternationalSource("X", "u", "x") yields name=X,
        // favorite=0, url=u, image=x, categories=4.
        ContentValues sourceEntry = new ContentValues();
        sourceEntry.put("name", Name);
        sourceEntry.put("favorite", 0);
        sourceEntry.put("url", Url);
        sourceEntry.put("image", Image);
        // 4 is the value stored for every row built here, while the news, sports and magazine
        // builders store 1, 2 and 3. Changing it regroups all 21 rows that use this method.
        sourceEntry.put("categories", 4);

        return sourceEntry;
    }

    /**
     * Same five columns as createInternationalSource, with categories set to 3; used for the 16
     * magazine rows.
     */
    private ContentValues createMagazineSource(String Name, String Url, String Image) {
        ContentValues sourceEntry = new ContentValues();
        sourceEntry.put("name", Name);
        sourceEntry.put("favorite", 0);
        sourceEntry.put("url", Url);
        sourceEntry.put("image", Image);
        sourceEntry.put("categories", 3);

        return sourceEntry;
    }

    /**
     * Used for the largest block of seeded rows, 51 in all. It stores categories 1.
     */
    private ContentValues createNewsSource(String Name, String Url, String Image) {
        ContentValues sourceEntry = new ContentValues();
        sourceEntry.put("name", Name);
        // Every seeded source starts with favorite 0. FavoriteToggleTask later writes 1 or 0 to
        // this same column on the same favorites URI, matching the row by _id.
        sourceEntry.put("favorite", 0);
        sourceEntry.put("url", Url);
        sourceEntry.put("image", Image);
        sourceEntry.put("categories", 1);

        return sourceEntry;
    }

    /**
     * Stores categories 2 and is otherwise identical to the other source builders; used for the 15
     * sports rows.
     */
    private ContentValues createSportsSource(String Name, String Url, String Image) {
        ContentValues sourceEntry = new ContentValues();
        sourceEntry.put("name", Name);
        sourceEntry.put("favorite", 0);
        sourceEntry.put("url", Url);
        sourceEntry.put("image", Image);
        sourceEntry.put("categories", 2);

        return sourceEntry;
    }

    /**
     * Seeds the default sources; runs on the background thread.
     */
    protected String runInBackground(Void... voids) {
        // Runs on AsyncTask's worker thread through doInBackground, so the preference read and
        // both bulk inserts stay off the main thread. When it is not the first run,
        // seedDefaultSources writes nothing and null is still returned, so the main screen opens
        // either way.
        seedDefaultSources();
        return null;
    }

    /**
     * Opens up the main activity and finishes the calling activity.
     *
     * @param result result of the background work (always null)
     */
    protected void openMainAndFinish(String result) {
        // result is always null because runInBackground returns nothing else, so it carries no
        // success or failure information to this method.
        super.onPostExecute(result);
        // Start the first activity - MainActivity.
        Intent intent = new Intent(context, MainActivity.class);
        // AsyncTask calls this only after doInBackground has returned, so MainActivity starts
        // after seeding finishes and, on a first run, can read the inserted rows. The cast on the
        // next line needs the constructor's context to be an Activity. Finishing it takes the
        // launching screen off the back stack, so Back does not return to it.
        context.startActivity(intent);
        ((Activity) context).finish();
    }

    /**
     * Worker-thread entry point; it only forwards to runInBackground, where the seeding call
     * lives.
     */
    @Override
    protected String doInBackground(Void... voids) {
        return runInBackground(voids);
    }

    /**
     * Called on the main thread with doInBackground's return value; it only forwards to
     * openMainAndFinish, so navigation changes belong there.
     */
    @Override
    protected void onPostExecute(String result) {
        openMainAndFinish(result);
    }
}

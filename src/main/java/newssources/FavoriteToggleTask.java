package newssources;

import android.content.ContentValues;
import android.content.Context;
import android.os.AsyncTask;

import com.sybelix.database.DatabaseContract;

/**
 * Toggles the favorite state of an item asynchronously so the UI does not freeze.
 * Also notifies any cursor observers that the data changed.
 */
public class FavoriteToggleTask
        extends AsyncTask<Void,
        Void,
        String> {

    /**
     * Used on the worker thread for ContentResolver calls. The task does nothing on the main
     * thread afterwards.
     */
    private final Context context;
    private final int rowId;
    private final boolean wasFavorite;

    /**
     * wasFavorite is the state before the toggle. Passing the new state instead writes back the
     * value the row already has.
     */
    public FavoriteToggleTask(Context context, int rowId, boolean wasFavorite) {
        this.context = context;
        this.rowId = rowId;
        this.wasFavorite = wasFavorite;
    }

    protected String updateFavorite(Void... params) {

        ContentValues values = new ContentValues();
        // Writes the opposite of wasFavorite: true stores 0 and false stores 1.
        values.put("favorite", wasFavorite ? 0 : 1);

        // Matches only the row whose _id equals rowId. If no row matches, nothing is updated, but
        // the notification below still fires.
        context.getContentResolver().update(DatabaseContract.FavoritesTable.CONTENT_URI,
                values,
                "_id=?",
                new String[]{String.valueOf(rowId)});

        // Explicitly notify observers so the list redraws
        context.getContentResolver().notifyChange(DatabaseContract.FavoritesTable.CONTENT_URI, null);
        return null;
    }

    /**
     * Runs on the worker thread, so the update and notify never block the UI.
     */
    @Override
    protected String doInBackground(Void... params) {
        return updateFavorite(params);
    }
}

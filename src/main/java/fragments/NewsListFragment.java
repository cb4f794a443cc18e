/*
 * Shows sources read from NewsProvider, sorted by name ignoring case: either those of one category
 * number or all favourites, optionally narrowed by a name filter. onCreateView builds the adapter
 * and registers a content observer. Every change to the sources table then calls refreshList,
 * which builds a new query and swaps the adapter's cursor. onDestroyView undoes both and nulls the
 * adapter, which turns later refreshes into no-ops.
 */
package fragments;

import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import androidx.fragment.app.Fragment;

import com.sybelix.R;
import com.sybelix.activities.WebActivity;
import com.sybelix.database.DatabaseContract.FavoritesTable;

import newssources.FavoriteToggleTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists by name the sources of one category, or the favourites. A tap opens the source; the check
 * box toggles its favourite state.
 */
public class NewsListFragment extends Fragment {

    private static final String ARG_CATEGORY = "category";
    /**
     * Category value that stands for the favourites, whatever their category.
     */
    private static final int FAVORITES = 0;

    private SimpleCursorAdapter adapter;
    private String filter = "";
    /**
     * Runs on the main looper, so refreshList touches the adapter on the UI thread. It fires for
     * changes to the exact sources uri, which is the uri NewsProvider notifies.
     */
    private final ContentObserver observer = new ContentObserver(new Handler(Looper.getMainLooper())) {
        @Override
        public void onChange(boolean selfChange) {
            refreshList();
        }
    };

    public static NewsListFragment newInstance(int category) {
        Bundle args = new Bundle();
        args.putInt(ARG_CATEGORY, category);
        NewsListFragment fragment = new NewsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static NewsListFragment newFavoritesInstance() {
        return newInstance(FAVORITES);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        adapter = new SimpleCursorAdapter(inflater.getContext(), R.layout.item_source, null,
                new String[]{FavoritesTable.COLUMN_NAME, FavoritesTable.COLUMN_FAVORITE},
                new int[]{R.id.source_name, R.id.source_favorite}, 0);
        // The binder handles the check box column itself and leaves the name text view to the
        // adapter's default binding.
        adapter.setViewBinder(this::bindFavorite);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this::openSource);
        requireContext().getContentResolver().registerContentObserver(FavoritesTable.CONTENT_URI, false, observer);
        refreshList();
        return list;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        requireContext().getContentResolver().unregisterContentObserver(observer);
        // changeCursor closes the old cursor; nulling the adapter stops a late observer callback
        // from querying for a view that is gone.
        adapter.changeCursor(null);
        adapter = null;
    }

    private boolean bindFavorite(View view, Cursor cursor, int column) {
        if (!(view instanceof CheckBox)) {
            return false;
        }
        // The row id and favourite state are captured when the row is bound. After the toggle task
        // writes, the observer requeries, and the rebind captures the new state.
        int rowId = cursor.getInt(cursor.getColumnIndexOrThrow(FavoritesTable._ID));
        boolean favorite = cursor.getInt(column) == 1;
        CheckBox box = (CheckBox) view;
        box.setChecked(favorite);
        box.setOnClickListener(v -> new FavoriteToggleTask(v.getContext().getApplicationContext(), rowId, favorite)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR));
        return true;
    }

    private void openSource(AdapterView<?> parent, View view, int position, long id) {
        Cursor cursor = adapter.getCursor();
        // List positions and cursor positions are the same, as the list has no header rows.
        cursor.moveToPosition(position);
        Intent intent = new Intent(requireContext(), WebActivity.class);
        intent.putExtra("url", cursor.getString(cursor.getColumnIndexOrThrow(FavoritesTable.COLUMN_URL)));
        startActivity(intent);
    }

    /**
     * Reads the list again, keeping the current filter. Does nothing while the list has no view.
     */
    public void refreshList() {
        if (adapter == null) {
            return;
        }
        int category = requireArguments().getInt(ARG_CATEGORY);
        List<String> args = new ArrayList<>();
        String selection;
        // Example: category 2 with filter "spor" gives "categories = ? AND name LIKE ?" with
        // arguments "2" and "%spor%". The favourites case ignores the category.
        if (category == FAVORITES) {
            selection = FavoritesTable.COLUMN_FAVORITE + " = ?";
            args.add("1");
        } else {
            selection = FavoritesTable.COLUMN_CATEGORIES + " = ?";
            args.add(String.valueOf(category));
        }
        if (!filter.isEmpty()) {
            selection += " AND " + FavoritesTable.COLUMN_NAME + " LIKE ?";
            args.add("%" + filter + "%");
        }
        adapter.changeCursor(requireContext().getContentResolver().query(FavoritesTable.CONTENT_URI, null,
                selection, args.toArray(new String[0]), FavoritesTable.COLUMN_NAME + " COLLATE NOCASE"));
    }

    /**
     * Shows only the sources whose name holds the query; an empty query shows them all.
     */
    public void filterList(String query) {
        filter = query == null ? "" : query;
        refreshList();
    }
}

package com.dormefen.videoclip.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dormefen.videoclip.adapter.PetKindClickListener;
import com.dormefen.videoclip.adapter.PetKindCursorAdapter;
import com.dormefen.videoclip.api.PetApi;
import com.dormefen.videoclip.database.BreedDao;
import com.dormefen.videoclip.database.PetDbContract;
import com.dormefen.videoclip.entity.BreedList;
import com.dormefen.videoclip.entity.EventEntry;
import com.dormefen.videoclip.entity.Result;
import com.dormefen.videoclip.network.ApiCallback;
import com.dormefen.videoclip.util.EventBusHelper;
import com.dormefen.videoclip.view.IndexBarView;
import com.mengwuxingqiu.video.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All breeds of one race, grouped by letter with an A-Z index bar. The breeds come from the local
 * table, which is filled from pet/breedlist when it holds none for the race. Text in the search
 * field lists only the breeds whose name or pinyin holds it. A pick posts event 27 with the
 * BreedList and closes the screen.
 */
public class PetDetailListActivity extends BaseActivity {
    final PetDetailListState state = new PetDetailListState(this);
    PetKindCursorAdapter adapter;
    LinearLayoutManager layoutManager;
    IndexBarView indexBar;
    EditText searchInput;
    String race;

    /**
     * The extras use the same keys as PetHotActivity's.
     */
    public static Intent createIntent(Context context, String race, String titleText) {
        Intent intent = new Intent(context, PetDetailListActivity.class);
        intent.putExtra("race", race);
        intent.putExtra("titleText", titleText);
        return intent;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pet_detail_list);
        race = getIntent().getStringExtra("race");
        ((TextView) findViewById(R.id.id_title_text)).setText(getIntent().getStringExtra("titleText"));
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.pet_detail_list);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PetKindCursorAdapter(this);
        adapter.setClickListener(new PetKindClickListener() {
            @Override
            public void onItemClick(BreedList data) {
                EventBusHelper.postEntry(EventEntry.getInstance(27, data));
                finish();
            }
        });
        recyclerView.setAdapter(adapter);
        indexBar = (IndexBarView) findViewById(R.id.pet_index_bar);
        indexBar.setOnTouchLetterChangeListener(new IndexBarView.OnTouchLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                Integer position = state.getIndexMap().get(letter);
                if (position != null) {
                    layoutManager.scrollToPositionWithOffset(position, 0);
                }
            }
        });
        searchInput = (EditText) findViewById(R.id.pet_search_input);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showBreeds();
            }
        });
    }

    @Override
    public void initNoDataView() {
        pageLoadingView.addNodataView(LayoutInflater.from(this).inflate(R.layout.view_search_empty, null, false));
    }

    @Override
    public void initData() {
        if (new BreedDao().countBreeds(race) > 0) {
            showBreeds();
        } else {
            loadBreeds();
        }
    }

    private void loadBreeds() {
        showLoading();
        new PetApi().getBreedList(0, race, new ApiCallback() {
            @Override
            public Object onHandleJSON(int code, JSONObject body) {
                // As in pet/breedhot, the icon template ends in "#breed_id#.jpg"; the DAO appends
                // each breed's id and ".jpg" to the prefix.
                String icon = body.optString("icon").replace("#breed_id#.jpg", "");
                List<BreedList> list = new Gson().fromJson(body.optJSONArray("list").toString(),
                        new TypeToken<List<BreedList>>() {}.getType());
                new BreedDao().insertBreeds(list, race, icon);
                return null;
            }

            @Override
            public void onPostExecute(int code, Result result) {
                stopLoading();
                showBreeds();
            }

            @Override
            public void onError(int code, Exception e) {
                showNoData();
            }
        });
    }

    /**
     * Reads the race's breeds ordered by letter, or those matching the search text, and maps each
     * letter to its first row.
     */
    final void showBreeds() {
        String keyWord = searchInput.getText().toString();
        String orderBy = PetDbContract.letterColumn + "," + PetDbContract.pinyinColumn;
        Cursor cursor = keyWord.isEmpty() ? new BreedDao().queryBreeds(race, orderBy)
                : new BreedDao().searchBreeds(race, keyWord, orderBy);
        List<String> names = new ArrayList<>();
        Map<String, Integer> indexMap = new HashMap<>();
        while (cursor.moveToNext()) {
            String letter = cursor.getString(cursor.getColumnIndex(PetDbContract.letterColumn));
            if (!indexMap.containsKey(letter)) {
                indexMap.put(letter, cursor.getPosition());
                names.add(letter);
            }
        }
        state.setCursor(cursor);
        state.setNames(names);
        state.setIndexMap(indexMap);
        adapter.swapCursor(cursor, indexMap);
        adapter.notifyDataSetChanged();
        indexBar.setLetters(names);
        // Hidden until its letters and their rows are known.
        indexBar.setVisibility(View.VISIBLE);
        // A search that matches nothing shows an empty list: the overlay would cover the field.
        if (names.isEmpty() && keyWord.isEmpty()) {
            showNoData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adapter.closeCursor();
    }
}

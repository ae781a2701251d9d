/*
 * Shows a three-column grid of popular breeds for one race, read from the launching intent, and
 * lets the user jump to the full breed list. onCreate reads the extras first, then fires two
 * independent requests. One fills the grid. The other compares the server's update time for the
 * race with a per-race time map kept in ConfigPrefs, and clears the cached breeds through BreedDao
 * when the server data is newer. Tapping a breed posts event 27, and every screen subscribed here,
 * this one included, finishes on that code.
 */
package com.dormefen.videoclip.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dormefen.videoclip.adapter.PetHotAdapter;
import com.dormefen.videoclip.adapter.PetHotClickListener;
import com.dormefen.videoclip.api.PetApi;
import com.dormefen.videoclip.database.BreedDao;
import com.dormefen.videoclip.entity.BreedList;
import com.dormefen.videoclip.entity.EventEntry;
import com.dormefen.videoclip.entity.Result;
import com.dormefen.videoclip.network.ApiCallback;
import com.dormefen.videoclip.util.ConfigPrefs;
import com.dormefen.videoclip.util.EventBusHelper;
import com.dormefen.videoclip.view.GridRecyclerView;
import com.mengwuxingqiu.video.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PetHotActivity extends BaseActivity {

    /**
     * Uses the search empty layout as the no-data view of the inherited pageLoadingView.
     */
    @Override
    public void initNoDataView() {
        pageLoadingView.addNodataView(LayoutInflater.from(this).inflate(R.layout.view_search_empty, null, false));
    }

    /**
     * The extra keys "race" and "titleText" must stay in step with readIntentExtras, which reads
     * them back.
     */
    public static Intent createIntent(Context context, String race, String titleText) {
        Intent intent = new Intent(context, PetHotActivity.class);
        intent.putExtra("titleText",titleText);
        intent.putExtra("race",race);
        return intent;
    }


    private GridRecyclerView recyclerView;
    PetHotAdapter adapter;
    private PetApi breedLoader = new PetApi();
    Gson gson = new Gson();
    /**
     * Race key used by both requests, the stored time map and the cache deletion; it is null until
     * readIntentExtras runs.
     */
    String race;
    String titleText;

    @Override
    public void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pet_hot);
        initTitleBar();
        recyclerView = (GridRecyclerView) findViewById(R.id.pet_hot_recycler);
        // Three breeds per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this,3));
        // 设置view固定大小。
        recyclerView.setHasFixedSize(true);
        adapter=new PetHotAdapter(this);
        // The chosen breed travels inside the event, and this activity and PetKindListActivity
        // both finish on code 27, so one tap closes both screens.
        adapter.setClickListener(new PetHotClickListener() {
            @Override
            public void onItemClick(BreedList item) {
                EventBusHelper.postEntry(EventEntry.getInstance(27,item));
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * The grid is filled only when the result code is 1 and the parsed list is non-empty; errors,
     * other codes and empty lists all show the no-data view.
     */
    private void loadBreeds() {
        showLoading();
        breedLoader.getHotBreeds(0,race,new ApiCallback() {
            @Override
            public void onError(int state, Exception ex) {
                showNoData();
            }

            @Override
            public Object onHandleJSON(int action, JSONObject body) {
                // The server sends an icon URL template; stripping the placeholder leaves a
                // prefix, so "img/#breed_id#.jpg" becomes "img/" and breed 12 gets "img/12.jpg".
                String icon=body.optString("icon").replace("#breed_id#.jpg","");
                JSONArray array=body.optJSONArray("list");
                // Gson maps each element of "list" to a BreedList, and the loop then overwrites
                // its icon with the built URL.
                List<BreedList> list =gson.fromJson(array.toString(), new TypeToken<List<BreedList>>() {}.getType());
                for (int i = 0; i <list.size(); i++) {
                    list.get(i).setIcon(icon+list.get(i).getBreed_id()+".jpg");
                }
                return list;
            }
            @Override
            public void onPostExecute(int action, Result result) {
                stopLoading();
                if (result.getCode() == 1) {
                    List<BreedList> list = (List<BreedList>) result.getData();
                    if (list != null && list.size() > 0) {
                        adapter.setData(list);
                        adapter.notifyDataSetChanged();
                    } else {
                        showNoData();
                    }
                }else {
                    showNoData();
                }
            }
        });
    }

    /**
     * Keeps only bookkeeping: errors are ignored, nothing returns to the UI, and all the work
     * happens in onHandleJSON.
     */
    private void loadUpdateTime() {
        breedLoader.getRecentBreeds(0, race, new ApiCallback() {
            @Override
            public void onError(int state, Exception ex) {
            }

            @Override
            public Object onHandleJSON(int action, JSONObject body) {
                String configDateString=ConfigPrefs.getBreedUpdateTime();
                Map<String,Long> map;
                // With no stored value yet, a fresh map is used, so every race counts as never
                // seen.
                if ( TextUtils.isEmpty(configDateString)){
                    map=new HashMap<>();
                }else {
                    // The preference holds one JSON object mapping race to its last utime, shared
                    // by all races.
                    map=gson.fromJson(configDateString, new TypeToken<Map<String, Long>>() {}.getType());
                }
                Long oldTime=  map.get(race);

                String utimeStr =body.optString("utime");
                Long utimeLong=Long.parseLong(utimeStr);
                Log.d("strong","utime "+utimeStr);
                Log.d("strong","utimeLong "+utimeLong);

                // A missing or older stored time clears this race's cached breeds; for example,
                // stored 100 and utime 120 deletes, while stored 120 and utime 120 keeps the
                // cache.
                if (oldTime==null||(oldTime!=null&& oldTime<utimeLong)){
                    new BreedDao().deleteBreeds(race);
                    Log.d("strong","删除表 ");
                }
                // The server time is written back in every case, so the next visit compares
                // against it.
                map.put(race,utimeLong);
                ConfigPrefs.setBreedUpdateTime(gson.toJson(map));
                return null;
            }

            @Override
            public void onPostExecute(int action, Result result) {

            }
        });
    }

    /**
     * Must run before loadBreeds and loadUpdateTime, since both read race.
     */
    private void readIntentExtras() {
        race = getIntent().getStringExtra("race");
        titleText = getIntent().getStringExtra("titleText");
    }

    public void initTitleBar() {
        findViewById(R.id.id_title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView)findViewById(R.id.id_title_text)).setText("热门品种");


        TextView follow =(TextView)findViewById(R.id.id_title_follow);
        follow.setVisibility(View.VISIBLE);
        follow.setText("全部");
        follow.setTextColor(getResources().getColor(R.color.cf39142));
        follow.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = PetDetailListActivity.createIntent(
                        PetHotActivity.this,
                        race,
                        titleText
                );
                // Opens the full breed list for the same race and title with request code 1.
                openActivityForResult(intent, 1);
            }
        });


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readIntentExtras();
        loadBreeds();
        loadUpdateTime();
        // Registration here pairs with the unregister in onDestroy, so events stop once the
        // activity is gone.
        EventBusHelper.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }


    /**
     * Code 27 is also posted by this screen's own item clicks, so selecting a breed finishes it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnEvent(EventEntry entry)
    {
        switch (entry.getCode()){
            case 27:
                finish();
                break;
            default:

                break;

        }
    }

}

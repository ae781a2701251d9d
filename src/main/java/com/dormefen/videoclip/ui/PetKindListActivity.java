/*
 * Shows the list of pet races in a vertical list, with a loading view that is swapped for an empty
 * view when nothing arrives. onCreate registers for events and requests the race list. The
 * callback parses the "list" array into PetKindModel objects and hands them to the adapter. Event
 * 27 closes the screen, and registration is undone in onDestroy.
 */
package com.dormefen.videoclip.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dormefen.videoclip.adapter.PetKindListAdapter;
import com.dormefen.videoclip.api.PetApi;
import com.dormefen.videoclip.entity.EventEntry;
import com.dormefen.videoclip.entity.PetKindModel;
import com.dormefen.videoclip.entity.Result;
import com.dormefen.videoclip.network.ApiCallback;
import com.dormefen.videoclip.util.EventBusHelper;
import com.dormefen.videoclip.view.LoadingView;
import com.mengwuxingqiu.video.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

public class PetKindListActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private PetApi breedLoader;
    Gson gson = new Gson();
    PetKindListAdapter adapter;
    LoadingView loadingView;
    /**
     * Left empty; the no-data view is attached in showEmptyView instead.
     */
    @Override
    public void initNoDataView() {

    }

    /**
     * Inflates the search empty layout, swaps in its own icon and text, and registers it as the
     * loading view's no-data view.
     */
    private void showEmptyView() {
        View emptyView = LayoutInflater.from(this).inflate(R.layout.view_search_empty, null, false);
        ((ImageView) emptyView.findViewById(R.id.nodata_icon)).setImageResource(R.drawable.main_no_data);
        ((TextView) emptyView.findViewById(R.id.nodata_txt)).setText("暂无数据哦╮(￣▽￣)╭");
        loadingView.addNodataView(emptyView);
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pet_kind);
        loadingView = (LoadingView) findViewById(R.id.load_view);
        // The empty view is attached before loading begins, so showNoData in the callbacks has a
        // view to show.
        showEmptyView();
        loadingView.showLoading();

        recyclerView = (RecyclerView) findViewById(R.id.pet_kind_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter=new PetKindListAdapter(this);
        recyclerView.setAdapter(adapter);

        ((TextView) findViewById(R.id.id_title_text)).setText("萌主种族");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBusHelper.register(this);

        // Created lazily, and only when no loader exists yet.
        if (breedLoader==null){
            breedLoader= new PetApi();
        }

        // Every outcome first ends loading: errors, non-1 codes and empty lists show the no-data
        // view, and only a non-empty list reaches the adapter.
        breedLoader.getRaceList(0, new ApiCallback() {
            @Override
            public void onError(int state, Exception ex) {
                loadingView.showNoData();
            }

            @Override
            public Object onHandleJSON(int action, JSONObject body) {
                JSONArray array=body.optJSONArray("list");
                // The JSON array is converted with Gson through a TypeToken so that each element
                // becomes a PetKindModel.
                return gson.fromJson(array.toString(),new TypeToken<List<PetKindModel>>() {}.getType() );
            }

            @Override
            public void onPostExecute(int action, Result result) {
                loadingView.stopLoading();
                if (result.getCode() == 1) {
                    List<PetKindModel> kindModels=(List<PetKindModel>) result.getData();
                    if (kindModels !=null&& kindModels.size()>0){
                        adapter.setData(kindModels);
                        adapter.notifyDataSetChanged();
                    }else {
                        loadingView.showNoData();
                    }
                }
                else {
                    loadingView.showNoData();
                }

            }
        });
    }

    /**
     * Code 27 arrives when a breed is picked further along, so this screen closes together with
     * the breed screen.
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

    /**
     * Unregisters so the bus no longer delivers events to the destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
    }
}

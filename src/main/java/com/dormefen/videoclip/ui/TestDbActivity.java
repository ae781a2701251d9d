/*
 * Test screen that works on an in-memory list of BreedList rows. initView creates a BreedDao and
 * fills the list with 10000 generated rows. The insert button replaces the list contents with
 * three fixed rows on a new background thread. The query button has an empty handler, and the kind
 * list button opens PetKindListActivity for a result.
 */
package com.dormefen.videoclip.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.dormefen.videoclip.database.BreedDao;
import com.dormefen.videoclip.entity.BreedList;
import com.mengwuxingqiu.video.R;

import java.util.ArrayList;
import java.util.List;

public class TestDbActivity extends BaseActivity {
    BreedDao dbHelper;
    List<BreedList> breedList;

    @Override
    public void bindListeners() {
        findViewById(R.id.insert).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap starts a new thread, so several threads can touch the shared list at
                // once. The rows are built off the UI thread, and only the list update is locked.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("kk","insert");
                        BreedList breedList1 = new BreedList();
                        breedList1.setBreed_id("1");
                        breedList1.setIcon("www1");
                        breedList1.setLetter("z");
                        breedList1.setName("aOne");

                        BreedList breedList2 = new BreedList();
                        breedList2.setBreed_id("2");
                        breedList2.setIcon("www2");
                        breedList2.setLetter("b");
                        breedList2.setName("bTwo");

                        BreedList breedList3 = new BreedList();
                        breedList3.setBreed_id("4");
                        breedList3.setIcon("www2");
                        breedList3.setLetter("k");
                        breedList3.setName("kTwo");
                        // Two quick taps run two threads; one at a time changes the list.
                        synchronized (breedList) {
                            // Clearing first means the list ends with exactly these three rows,
                            // whatever it held before, including the 10000 rows from initView.
                            breedList.clear();
                            breedList.add(breedList1);
                            breedList.add(breedList2);
                            breedList.add(breedList3);
                        }
                        Log.d("kk","finish");
                    }
                }).start();

            }
        });

        findViewById(R.id.query).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        findViewById(R.id.kind_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Launched with request code 1.
                launchForResult(new Intent(TestDbActivity.this, PetKindListActivity.class), 1);
            }
        });
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_test_db);
        dbHelper = new BreedDao();
        breedList = new ArrayList<>();
        // This runs on the UI thread while the view is set up. For example, i = 7 gives id "7",
        // icon "www7", letter "b7" and name "bTwo7".
        for (int i = 0; i < 10000; i++) {
            BreedList breedList1 = new BreedList();
            breedList1.setBreed_id("" + i);
            breedList1.setIcon("www" + i);
            breedList1.setLetter("b" + i);
            breedList1.setName("bTwo" + i);
            breedList.add(breedList1);
        }
    }
}

/*
 * Builds the home screen as a vertical RecyclerView of two image-and-title tiles taken from app
 * resources. The tile adapter reports taps by position, and the listener maps position 0 to
 * CollectionList and position 1 to AloneCollection. Tile images are passed as android.resource
 * URIs made from the package name and the drawable id, so the adapter receives image addresses
 * rather than resource ids.
 */
package com.solvefen.picturequotes.familyquotes;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import app.quotes.ImageTileAdapter;
import model.FrameItem;

import com.solvefen.picturequotes.familyquotes.FamilyCollection.AloneCollection;
import com.solvefen.picturequotes.familyquotes.FamilyCollection.CollectionList;

import java.util.ArrayList;

/**
 * The home screen: one tile for the quotes list and one for the saved quotes.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The order of the two adds fixes the positions that the click listener maps to screens,
        // so reordering tiles means changing that mapping too.
        ArrayList<FrameItem> tiles = new ArrayList<>();
        tiles.add(new FrameItem(drawableUri(R.drawable.tile_quotes), getString(R.string.tile_quotes)));
        tiles.add(new FrameItem(drawableUri(R.drawable.tile_my_quotes), getString(R.string.tile_my_quotes)));
        RecyclerView recyclerView = findViewById(R.id.recTiles);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new ImageTileAdapter(this, tiles, new ImageTileAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Tile 0 is the quotes list, tile 1 the saved quotes.
                startActivity(new Intent(MainActivity.this, position == 0 ? CollectionList.class : AloneCollection.class));
            }
        }));
    }

    private String drawableUri(int id) {
        return "android.resource://" + getPackageName() + "/" + id;
    }
}

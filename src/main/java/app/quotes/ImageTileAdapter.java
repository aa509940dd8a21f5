/*
 * Shows up to eight image tiles in a RecyclerView, each with an image and a title taken from a
 * FrameItem. onCreateViewHolder and onBindViewHolder hand off to createTile and bindTile. bindTile
 * loads the image with Glide, sets the title and reports taps back by position through
 * OnItemClickListener.
 */
package app.quotes;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solvefen.picturequotes.familyquotes.ConnectionChecker;
import com.solvefen.picturequotes.familyquotes.R;

import java.util.ArrayList;

import model.FrameItem;

public class ImageTileAdapter extends RecyclerView.Adapter<ImageTileAdapter.TileHolder> {

    /**
     * The adapter keeps the caller's list reference, so later changes to that list show up after a
     * notify call.
     */
    private ArrayList<FrameItem> items;
    Context context;
    OnItemClickListener listener;

public interface OnItemClickListener{

   /**
    * Receives the position the tile had when it was last bound.
    */
   void onItemClick(int position);


}

    public ImageTileAdapter(Context context, ArrayList<FrameItem> items, OnItemClickListener listener) {
        this.items = items;
        this.context = context;
        this.listener = listener;

    }

    @Override
    public TileHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createTile(parent, viewType);
    }

    @Override
    public void onBindViewHolder(TileHolder holder, int position) {
        bindTile(holder, position);
    }


    public TileHolder createTile(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Passing false leaves attaching the row to RecyclerView, which adds and recycles rows
        // itself.
        View view = layoutInflater.inflate(R.layout.json_adapter, parent, false);
        return new TileHolder(view);
    }
    public void bindTile(final TileHolder holder, final int position) {

     Glide.with(context).load( items.get(position).getImage()).into(holder.logo);

    holder.title.setText(items.get(position).getTitle());
        // The listener is replaced on every bind, so a recycled row never reports the position of
        // its previous item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });
        // Square logo sized to a fifth of the width reported by ConnectionChecker
        holder.logo.setLayoutParams(new LinearLayout.LayoutParams(ConnectionChecker.getScreenWidth(context)/5,ConnectionChecker.getScreenWidth(context)/5));
    }

    @Override
    public int getItemCount() {
      // At most eight tiles are shown
      if(items.size()>8) return 8;
        else return items.size();
    }

    public class TileHolder extends RecyclerView.ViewHolder {
        ImageView logo;
        TextView title;

        public TileHolder(View itemView) {
            super(itemView);

          // These ids must exist in the json_adapter layout, or the fields stay null and binding
          // fails.
          logo= itemView.findViewById(R.id.appLOgo);
            title= itemView.findViewById(R.id.appTitle);
        }
    }
}

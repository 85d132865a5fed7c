/*
 * Shows the images picked for a new post, up to nine, in a grid. While fewer than nine are picked,
 * an add tile follows the last image. images is assigned from outside and may be null, in which
 * case only the add tile shows. The add tile asks the activity to pick images, and each image tile
 * loads its path with Glide and can delete itself.
 */
package app.moments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.demo.app.ImageData;
import com.demo.app.PushPyqActivity;
import com.demo.app.R;

import java.util.ArrayList;

public final class PushImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public PushPyqActivity activity;
    public ArrayList<ImageData> images;

    public PushImageAdapter(PushPyqActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        if (images == null) return 1;
        // Nine images fill every slot and drop the add tile: 3 images give 4 items, and 9 give 9.
        return images.size() < 9 ? images.size() + 1 : 9;
    }

    @Override
    public int getItemViewType(int position) {
        if (images == null || images.isEmpty()) return 0;
        // The add tile sits at index size, one past the last image: with 3 images, position 3 is
        // type 0.
        if (images.size() < 9 && images.size() == position) return 0;
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof AddViewHolder) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.launchImage();
                }
            });
        } else {
            // Image tiles occupy positions 0 to size - 1, so the position maps straight to the
            // list index.
            ImageData imageData = images.get(position);
            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            Context context = imageViewHolder.image.getContext();
            Glide.with(context)
                    .load(imageData.path)
                    .into(imageViewHolder.image);

            imageViewHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by object rather than by index, so the captured imageData stays
                    // correct after earlier deletions shift positions. The full refresh also
                    // brings the add tile back when the count drops from nine.
                    images.remove(imageData);
                    notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is the add tile, matching getItemViewType.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sdk_item_push_add, parent, false);
            return new AddViewHolder(view);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sdk_item_push, parent, false);
        return new ImageViewHolder(view);
    }

    public final class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public ImageView deleteButton;

        public ImageViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            deleteButton = itemView.findViewById(R.id.del);
        }
    }

    public final class AddViewHolder extends RecyclerView.ViewHolder {
        public AddViewHolder(View itemView) {
            super(itemView);
        }
    }

}

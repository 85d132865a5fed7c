package app.moments;

import android.content.Intent;
import android.view.View;

import com.demo.app.MultiImageView;
import com.demo.app.ShowImageActivity;

import java.util.List;

/**
 * Opens the image viewer at the tapped image and passes the whole list as a String array.
 */
public final class ImageClickListener implements MultiImageView.OnItemClickListener {
    public final List<String> imageUrls;

    public ImageClickListener(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    @Override
    public void onItemClick(View v, int position) {
        // position indexes the same list given to the image view, so it stays within imageUrls.
        String url = imageUrls.get(position);
        Intent intent = new Intent(v.getContext(), ShowImageActivity.class);
        intent.putExtra("path", url);
        intent.putExtra("position", position);
        intent.putExtra("imgList", imageUrls.toArray(new String[imageUrls.size()]));
        v.getContext().startActivity(intent);
    }
}

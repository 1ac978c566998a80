/*
 * Shows each file path in photos as a centre-cropped, rounded image with a delete icon, followed
 * by one add tile while fewer than nine photos are shown. Each bind gives the views new listener
 * objects that hold this adapter and, for photos, the position. Those listeners report through
 * actionListener or addListener, so the caller must set both with the setters before any tap.
 */
package diary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sy.westudy.R;

import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.List;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import app.api2.DensityUtil;

/**
 * 日记发布页面的上传图片的适配器
 *
 */
public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder> {
    public List<String> photos;
    public Context context;
    public PhotoActionListener actionListener;

    public PhotoAdapter(List<String> photos, Context context) {
        // The list is stored by reference, not copied, so getItemCount and onBindViewHolder see
        // the caller's later changes to it.
        this.photos = photos;
        this.context = context;
    }

    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.postdiary_photo_layout, parent, false);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoViewHolder holder, int position) {
        RoundedCorners roundedCornersTransform = new RoundedCorners(
                DensityUtil.dpToPx(context, 7.0F));
        // Glide applies the transforms in order, so the image is cropped first and the corners are
        // rounded on the cropped result.
        RequestOptions requestOptions = new RequestOptions().transform(new CenterCrop(), roundedCornersTransform);
        // Picks the add tile for the slot just after the last photo. Example: 3 photos give 4
        // items and position 3 is the add tile; 9 photos give 9 items, the last position is 8, and
        // no add tile appears.
        if (position == photos.size() && position != 9) {
            Glide.with(context).load(R.drawable.add).apply(requestOptions).into(holder.photoView);
            holder.deleteView.setVisibility(View.GONE);
            holder.photoView.setOnClickListener(new AddClickListener(PhotoAdapter.this));
        } else {
            File file = new File(photos.get(position));
            Glide.with(context).load(file).apply(requestOptions).into(holder.photoView);
            holder.deleteView.setVisibility(View.VISIBLE);
            // Both listeners keep the position from this bind, so they report the index this
            // holder was last bound to.
            holder.deleteView.setOnClickListener(new RemoveClickListener(PhotoAdapter.this, position));
            holder.photoView.setOnClickListener(new PhotoClickListener(PhotoAdapter.this, position));

        }

    }

    @Override
    public int getItemCount() {
        // An empty list still yields one item, the add tile. Otherwise the count is the photos
        // plus the add tile, capped at nine, so with ten or more photos only the first nine are
        // bound.
        if (photos.size() == 0) {
            return 1;
        } else {
            int count = photos.size() + 1;
            if (count > 9) {
                count = 9;
            }
            return count;
        }
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        public ImageView photoView, deleteView;

        public PhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.photoImg);
            deleteView = itemView.findViewById(R.id.deleteImg);
        }
    }

    public void setActionListener(PhotoActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public interface PhotoActionListener {
        void onPhotoRemove(int position);

        void onPhotoClick(int position);
    }

    public AddListener addListener;

    public void setAddListener(AddListener addListener) {
        this.addListener = addListener;
    }

    public interface AddListener {
        void onAddClick();
    }
}

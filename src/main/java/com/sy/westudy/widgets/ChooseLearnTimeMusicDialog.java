/*
 * Shows a bottom-anchored dialog that cannot be cancelled by tapping outside it or pressing back.
 * It lets the user pick one item from a horizontal list fetched through
 * LearnTimeApi.getWhiteNoiseList. onCreate starts the network fetch, onCreateView builds the
 * RecyclerView and the inner MusicAdapter, and the fetch callback fills musicList and refreshes
 * the adapter, so the list stays empty until a response arrives. Selection lives in the adapter's
 * SparseBooleanArray, seeded with the constructor's position. Item taps and the OK button are
 * handled by MusicItemClickListener and ConfirmClickListener, which reach the private listener,
 * adapter and list through the static getters.
 */
package com.sy.westudy.widgets;

import android.app.Dialog;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.LearnTimeApi;
import app.api2.ApiClient;
import app.api2.DensityUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.sy.westudy.R;
import com.sy.westudy.learntime.bean.LearnTimeMusicBean;
import com.sy.westudy.learntime.bean.LearnTimeMusicBeanResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChooseLearnTimeMusicDialog extends DialogFragment {
    /**
     * Optional callback; every place that calls it checks it for null first.
     */
    private MusicSelectListener listener;
    /**
     * Filled in place by the fetch callback and read by the adapter on every bind and item count,
     * so it must stay the same list instance.
     */
    private List<LearnTimeMusicBean> musicList = new ArrayList<>();
    /**
     * Index seeded into the adapter's selection in onCreateView; it stays 0 when the no-argument
     * constructor is used.
     */
    private int selectedPosition;
    private MusicAdapter adapter;

    public interface MusicSelectListener {
        void onMusicSelected(int position, LearnTimeMusicBean musicBean);
        void onMusicConfirmed(LearnTimeMusicBean musicBean);
        void cancel();
    }

    public ChooseLearnTimeMusicDialog(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Fragments are recreated by the framework through a public no-argument constructor; in that
     * case selectedPosition keeps its default of 0.
     */
    public ChooseLearnTimeMusicDialog() {
    }

    /**
     * Static accessor used by ConfirmClickListener and MusicItemClickListener to reach the private
     * listener from outside the class.
     */
    public static MusicSelectListener getListener(ChooseLearnTimeMusicDialog dialog) {
        return dialog.listener;
    }

    public static MusicAdapter getAdapter(ChooseLearnTimeMusicDialog dialog) {
        return dialog.adapter;
    }

    public static List<LearnTimeMusicBean> getMusicList(ChooseLearnTimeMusicDialog dialog) {
        return dialog.musicList;
    }

    public void setListener(MusicSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog mDialog = getDialog();
        Window window = mDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        Display dm = getActivity().getWindowManager().getDefaultDisplay();
        params.width = dm.getWidth();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.CustomDialog);
        setCancelable(false);
        // Starting the fetch here runs it once per fragment instance rather than on every view
        // creation.
        fetchMusicList();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.choose_learn_time_music_dialog, container, false);
        // Closing dismisses the dialog first and then reports listener.cancel().
        view.findViewById(R.id.close).setOnClickListener(v -> onCancelClicked(v));
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        // Horizontal spacing of 30 dp between items with no outer edges; the first and last items
        // get 18 dp on their outer side via setFirstItemPadding.
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration(DensityUtil.dpToPx(getContext(), 30.0F), RecyclerView.HORIZONTAL, false);
        itemDecoration.setFirstItemPadding(DensityUtil.dpToPx(getContext(), 18.0F));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL,false));
        adapter = new MusicAdapter();
        // The selection is seeded before any data exists; SparseBooleanArray only records the
        // index, so the mark appears once an item at that position is bound.
        adapter.selectAt(selectedPosition);
        recyclerView.setAdapter(adapter);
        view.findViewById(R.id.ok).setOnClickListener(new ConfirmClickListener(this));
        return view;
    }

    private void onCancelClicked(View v) {
        dismiss();
        if (listener != null) {
            listener.cancel();
        }
    }

    /**
     * Asynchronous Retrofit call. Only a response whose body has a non-null, non-empty data list
     * replaces musicList and refreshes the whole adapter. A null body, null or empty data, or a
     * failure leaves the current list as it was.
     */
    public final void fetchMusicList() {
        ApiClient.getInstance().createService(LearnTimeApi.class).getWhiteNoiseList().enqueue(new Callback<LearnTimeMusicBeanResponse>() {
            @Override
            public void onResponse(Call<LearnTimeMusicBeanResponse> call, Response<LearnTimeMusicBeanResponse> response) {
                LearnTimeMusicBeanResponse res = response.body();
                if (res != null) {
                    List<LearnTimeMusicBean> data = res.getData();
                    if (data != null && data.size() > 0) {
                        if (musicList.size() > 0) {
                            musicList.clear();
                        }
                        musicList.addAll(data);
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<LearnTimeMusicBeanResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Inner adapter over the outer musicList; it owns the single-selection state that the click
     * listeners read and change.
     */
    public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.MusicViewHolder> {

        /**
         * Maps each position to a selected flag; selectAt keeps at most one entry in it.
         */
        private SparseBooleanArray selection = new SparseBooleanArray();

        public SparseBooleanArray getSelection() {
            return selection;
        }

        ChooseLearnTimeMusicDialog getOuterDialog() {
            return ChooseLearnTimeMusicDialog.this;
        }

        @Override
        public void onBindViewHolder(@NonNull MusicViewHolder holder, int position) {
            LearnTimeMusicBean bean = musicList.get(position);
            RoundedCorners transform = new RoundedCorners(DensityUtil.dpToPx(getContext(), 7.0F));
            RequestOptions options = new RequestOptions().transform(new CenterCrop(), transform);
            // The cover is center-cropped, given 7 dp rounded corners and loaded at a size of 70
            // by 124 dp.
            Glide.with(getContext()).load(bean.getIcon())
                    .apply(options)
                    .override(DensityUtil.dpToPx(getContext(), 70.0F), DensityUtil.dpToPx(getContext(), 124.0F))
                    .into(holder.cover);
            holder.title.setText(bean.getName());
            // A new listener is made on every bind so that it captures this holder's current
            // position and bean.
            holder.itemView.setOnClickListener(new MusicItemClickListener(this, position, bean));
            // SparseBooleanArray.get returns false for positions never put, so every item except
            // the selected one hides its mark.
            if (selection.get(position)) {
               holder.selectedMark.setVisibility(View.VISIBLE);
            } else {
                holder.selectedMark.setVisibility(View.GONE);
            }
        }

        @NonNull
        @Override
        public MusicAdapter.MusicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View viewItem = LayoutInflater.from(getContext()).inflate(R.layout.music_view_holder,parent, false);
            return new MusicViewHolder(viewItem);
        }

        /**
         * Clearing before putting leaves exactly one marked position; the full refresh redraws
         * both the old and the new mark.
         */
        public final void selectAt(int position) {
            selection.clear();
            selection.put(position, true);
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return musicList.size();
        }

        @Override
        public int getItemViewType(int position) {
            return musicList.size();
        }

        /**
         * Caches the cover, selection mark and title views looked up once from the item layout.
         */
        public class MusicViewHolder extends RecyclerView.ViewHolder {
            public ImageView cover;
            public View selectedMark;
            public TextView title;

            public MusicViewHolder(@NonNull View itemView) {
                super(itemView);
                cover = itemView.findViewById(R.id.cover);
                selectedMark = itemView.findViewById(R.id.selected_mark);
                title = itemView.findViewById(R.id.title);
            }
        }
    }
}

/*
 * Feeds a RecyclerView grid with a live room's publisher seats, a divider, its audience and a
 * trailing head-count row. Positions are laid out from roomNum: first the publisher seats (empty
 * ones show a placeholder), then one divider, then one cell per audience entry, then the count
 * row. Each avatar's click listener calls back into getUserInfo, which fetches the clicked user's
 * homepage info with Retrofit and, on success, shows a LiveRoomPersonDialog. The update methods
 * change publisher entries in place and refresh the whole list.
 */
package com.sy.westudy.live.ui;

import app.api.LiveApi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sy.westudy.R;
import com.sy.westudy.live.bean.Audiences;
import com.sy.westudy.live.bean.Publishers;
import com.sy.westudy.user.bean.PersonalInfo;
import com.sy.westudy.user.bean.PersonalInfoResponse;
import com.sy.westudy.widgets.LiveRoomPersonDialog;

import java.util.List;

import app.api2.ApiClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AudienceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_PUBLISHER = 0;
    private static final int TYPE_DIVIDER = 1;
    private static final int TYPE_AUDIENCE = 2;
    private static final int ROOM_NUM = 3;

    /**
     * Package-visible so the avatar click listener can read the lists, context, roomNum and
     * userRole directly.
     */
    List<Publishers> mUidsPublishers;
    List<Audiences> mAudiences;
    Context context;
    /**
     * Number of publisher seats shown; it drives the item count and the audience offset,
     * independent of how many publishers exist.
     */
    int roomNum;
    /**
     * Role of the viewing user: 3 sends avatar taps to the login selection page, and any other
     * value is passed to the dialog as its source type. It stays 0 until setUserRole is called.
     */
    int userRole;

    public AudienceAdapter(List<Publishers> uidsPublishers, List<Audiences> audiences, Context context, int roomNum) {
        this.mUidsPublishers = uidsPublishers;
        this.mAudiences = audiences;
        this.context = context;
        this.roomNum = roomNum;
    }

    /**
     * Called from the avatar click listener; the request is enqueued asynchronously and its result
     * arrives on Retrofit's callback executor, the main thread on Android.
     */
    final void getUserInfo(long selectedUserId, int sourceType, int liveRoomId, long currentUserId) {
        LiveApi apiService = ApiClient.getInstance().createService(LiveApi.class);
        Call<PersonalInfoResponse> call = apiService.getHomepageInfo(selectedUserId);
        call.enqueue(new Callback<PersonalInfoResponse>() {
            @Override
            public void onResponse(@NonNull Call<PersonalInfoResponse> call, @NonNull Response<PersonalInfoResponse> response) {
                PersonalInfoResponse result = response.body();
                // A null body or any non-zero code shows the same toast as a network failure; code
                // 0 with null data shows nothing.
                if (result != null && result.getCode() == 0) {
                    PersonalInfo personalInfo = result.getData();
                    // 展示用户信息弹窗
                    if (personalInfo != null) {
                        try {
                            personInfoDialogShow(personalInfo, sourceType, liveRoomId, currentUserId);
                        } catch (Exception e) {

                        }
                    }
                } else {
                    Toast.makeText(context, "获取用户信息失败，请稍后重试！", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(@NonNull Call<PersonalInfoResponse> call, @NonNull Throwable t) {
                Toast.makeText(context, "获取用户信息失败，请稍后重试！", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void personInfoDialogShow(PersonalInfo personalInfo, int sourceType, int liveRoomId, long currentUserId) {
        // The dialog needs the activity's support fragment manager, so it is shown only when the
        // context is a FragmentActivity; otherwise the fetched info is discarded.
        if(context instanceof FragmentActivity) {
            LiveRoomPersonDialog personInfoDialog = new LiveRoomPersonDialog();
            personInfoDialog.setCurrentUserId(currentUserId);
            personInfoDialog.setSourceType(sourceType);
            personInfoDialog.setPersonInfo(personalInfo);
            personInfoDialog.setLiveRoomId(liveRoomId);
            if (context instanceof FragmentActivity) {
                FragmentActivity activity = (FragmentActivity) context;
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                personInfoDialog.show(fragmentManager, "LiveRoomPersonDialog");
            }
        }
    }

    @Override
    public int getItemCount() {
        // Audience cells plus roomNum seats plus one divider plus one count row, so 2 audience
        // entries with roomNum 3 give 7 items.
        return mAudiences.size() + roomNum + 1 + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Worked case with roomNum 3, 2 publishers and 2 audience entries: divyPos is 3, position
        // 6 is the count row, 0 to 2 are seats, 3 is the divider and 4 and 5 are audience cells.
        // The count-row test runs first, so it wins over the others.
        int divyPos = Math.max(roomNum, mUidsPublishers.size());
        if (position == roomNum + mAudiences.size() + 1) {
            // TYPE_AUDIENCE + 1, that is 3, marks the room-count row; onCreateViewHolder and
            // onBindViewHolder test for the same value.
            return TYPE_AUDIENCE + 1;
        } else if (position < divyPos) {
            return TYPE_PUBLISHER;
        } else if (position == divyPos) {
            return TYPE_DIVIDER;
        } else {
            return TYPE_AUDIENCE;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int index) {
        //利用ViewType来判断当前ViewHolder是哪一个
        if (getItemViewType(index) == TYPE_DIVIDER) {// 分段的位置
            // Divider rows carry no data; their holder is an AudienceViewHolder inflated from the
            // dashed-line layout.
            return;
        } else if (getItemViewType(index) == TYPE_AUDIENCE + 1) {// 房间人数
            RoomNumViewHolder roomNumViewHolder = (RoomNumViewHolder) holder;
            // The integer sum is computed before concatenation, so 2 publishers and 2 audience
            // entries show "4".
            roomNumViewHolder.roomNum.setText(mUidsPublishers.size() + mAudiences.size() + "");
            return;
        } else {
            AudienceViewHolder audienceHolder = (AudienceViewHolder) holder;
            if (getItemViewType(index) == TYPE_PUBLISHER) {// 主播区
                // Seats beyond the publisher list show the placeholder image with no owner badge.
                if (index < mUidsPublishers.size()) {
                    Publishers enitity = mUidsPublishers.get(index);
                    Glide.with(context)
                            .load(enitity.getUserAvatar())//加载的内容Url
                            .into(audienceHolder.avatar);//目标控件
                    // Publisher role 0 shows the owner badge; INVISIBLE keeps the badge's layout
                    // space for other roles.
                    if (enitity.getUserRole() == 0) {// 房主
                        audienceHolder.isHomeowner.setVisibility(View.VISIBLE);
                    } else {
                        audienceHolder.isHomeowner.setVisibility(View.INVISIBLE);
                    }
                } else {
                    audienceHolder.isHomeowner.setVisibility(View.INVISIBLE);
                    audienceHolder.avatar.setImageResource(R.drawable.live_publisher_placeholder);
                    audienceHolder.avatar.setOnClickListener(null);
                }
            } else {// 观众区
                int audienceIndex = index - roomNum - 1;
                if (audienceIndex < mAudiences.size()) {
                    Audiences enitity = mAudiences.get(audienceIndex);
                    Glide.with(context)
                            .load(enitity.getUserAvatar())//加载的内容Url
                            .into(audienceHolder.avatar);//目标控件
                }
            }
            // Each bind creates a new listener that captures this position, so a recycled holder
            // always gets one for its current slot.
            audienceHolder.avatar.setOnClickListener(new AudienceAdapter$1(this, index));
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(context);
        RecyclerView.ViewHolder viewHolder;
        // Maps each view type to a layout: the divider to the dashed line, 3 to the count row, and
        // publisher and audience cells to the avatar cell.
        if (viewType == TYPE_DIVIDER) {
            View v = mInflater.inflate(R.layout.dashed_line_live_audience, parent, false);
            viewHolder = new AudienceViewHolder(v);
        } else if (viewType == TYPE_AUDIENCE + 1) {// 房间人数
            View v = mInflater.inflate(R.layout.recyclerview_live_audience_room_num, parent, false);
            viewHolder = new RoomNumViewHolder(v);
        } else {
            View v = mInflater.inflate(R.layout.list_live_audiences, parent, false);
            viewHolder = new AudienceViewHolder(v);
        }
        return viewHolder;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    /**
     * Sets the mic state on the first publisher with this id and refreshes the whole list; if
     * nothing matches, nothing changes and no refresh happens.
     */
    public void updateItemByUserId(Long userId, int state) {
        for (int i = 0; i < mUidsPublishers.size(); i++) {
            Publishers data = mUidsPublishers.get(i);
            if (data.getUserId() == userId) {//找到要更新的那条数据
                data.setUserMicState(state);
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Moves every publisher whose mic state is 1 to the given state, then refreshes the list even
     * when nothing matched.
     */
    public void updateItemUser(int state) {
        for (int i = 0; i < mUidsPublishers.size(); i++) {
            Publishers data = mUidsPublishers.get(i);
            if (data.getUserMicState() == 1) {//找到要更新的那条数据
                data.setUserMicState(state);
            }
        }
        notifyDataSetChanged();
    }


    /**
     * Marks the first publisher with this id as role 0, which shows the owner badge on the next
     * bind; other publishers already at role 0 keep it.
     */
    public void updateRoleByUserId(Long userId) {
        for (int i = 0; i < mUidsPublishers.size(); i++) {
            Publishers data = mUidsPublishers.get(i);
            if (data.getUserId() == userId) {//找到要更新的那条数据
                data.setUserRole(0);
                notifyDataSetChanged();
                break;
            }
        }
    }

    public class AudienceViewHolder extends RecyclerView.ViewHolder {
        private ImageView avatar;
        private ImageView isHomeowner;
        private ImageView microphoneStatus;

        public AudienceViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.live_room_audience_avatar);
            isHomeowner = itemView.findViewById(R.id.live_room_audience_is_homeowner);
        }
    }

    public class RoomNumViewHolder extends RecyclerView.ViewHolder {

        private TextView roomNum;

        public RoomNumViewHolder(@NonNull View itemView) {
            super(itemView);
            roomNum = itemView.findViewById(R.id.live_room_audience_room_num);
        }
    }
}

/*
 * Shows the groups a user belongs to and opens the right screen when one is tapped. Binding styles
 * each row by group type and attaches a GroupClickListener. When the adapter is attached to its
 * RecyclerView, it reads a long user id from shared preferences, and the listener later passes
 * that id to openDiscussGroup or openDakaGroup. Each opener fetches group details with Retrofit.
 * It then shows a toast if the group is dissolved, opens the member screen for members, or opens
 * the guest screen for everyone else.
 */
package adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.sy.westudy.R;
import com.sy.westudy.group.activity.DakaGroupGuestActivity;
import com.sy.westudy.group.activity.DiscussGroupGuestActivity;
import com.sy.westudy.group.activity.GroupMemActivityKt;
import com.sy.westudy.group.bean.DakaGroupDetailData;
import com.sy.westudy.group.bean.DakaGroupDetailResponse;
import com.sy.westudy.group.bean.GroupInfo;
import com.sy.westudy.group.bean.GroupInfoResponse;
import com.sy.westudy.user.bean.UserGroupBean;
import com.sy.westudy.utils.SharedPreUtil;

import java.util.List;

import app.api.GroupApi;
import app.api2.ApiClient;
import app.api2.DensityUtil;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserGroupAdapter extends RecyclerView.Adapter<UserGroupAdapter.GroupViewHolder> {

    public Context context;
    public List<UserGroupBean> groups;
    /**
     * Filled in onAttachedToRecyclerView, with -1 when nothing is stored; it is 0 before
     * attachment.
     */
    public long userId;

    public UserGroupAdapter(Context context, List<UserGroupBean> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    @Override
    public void onBindViewHolder(@NonNull GroupViewHolder holder, int position) {
        UserGroupBean group = groups.get(position);
        // CenterCrop runs before RoundedCorners, so the rounding applies to the corners of the
        // already cropped image. The radius is 10 dp converted to pixels for this context.
        RoundedCorners transformation = new RoundedCorners(DensityUtil.dpToPx(context, 10.0F));
        RequestOptions requestOptions = new RequestOptions()
                .transform(new CenterCrop(), transformation);

        Glide.with(context).load(group.getAvatarFile()).apply(requestOptions).into(holder.avatar);
        // Type 1 is labelled an ordinary group on green and type 2 a check-in group on orange. Any
        // other type leaves typeView's text and background as the recycled holder last had them.
        if (group.getType() == 1) {
            holder.typeView.setText("普通群");
            holder.typeView.setBackgroundResource(R.drawable.bg_green_layer_list);
        } else if (group.getType() == 2) {
            holder.typeView.setText("打卡群");
            holder.typeView.setBackgroundResource(R.drawable.bg_orange_layer_list);
        }
        holder.nameView.setText(group.getGroupName());
        holder.descView.setText(group.getGroupDesc());
        // A count of 12 shows as 12人参与 ("12 taking part").
        holder.countView.setText(group.getGroupUserCount() + "人参与");

        // Each bind makes a new listener tied to this row's bean.
        holder.itemView.setOnClickListener(new GroupClickListener(this, group));
    }

    @NonNull
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_user_group, parent, false);
        return new GroupViewHolder(view);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Runs before any row can be tapped, so the listeners see the stored id, or -1 when
        // nothing is stored under that key.
        userId = SharedPreUtil.getInstance().getPrefs().getLong("pOCXx_uid", -1L);
    }

    /**
     * The userId parameter shadows the field and is what the request sends. Only a body with code
     * 0 and non-null data leads to a screen or the dissolved-group toast. Everything else,
     * including the null body Retrofit gives for a non-2xx reply, falls through to the failure
     * toast.
     */
    public final void openDiscussGroup(String groupId, String userId) {
        ApiClient.getInstance().createService(GroupApi.class).getGroupInfo(groupId, userId).enqueue(new Callback<GroupInfoResponse>() {
            @Override
            public void onFailure(Call<GroupInfoResponse> call, Throwable t) {
                Toast.makeText(context, "获取群信息失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<GroupInfoResponse> call, Response<GroupInfoResponse> response) {
                GroupInfoResponse groupInfoResponse = response.body();
                if (groupInfoResponse != null && groupInfoResponse.getCode() == 0) {
                    GroupInfo groupInfo = groupInfoResponse.getData();
                    if (groupInfo != null) {
                        // An isUsed of 0 shows the dissolved toast, and 1 goes on to the
                        // membership check. Any other value shows nothing but still returns, which
                        // skips the failure toast.
                        if (groupInfo.getIsUsed() == 0) {
                            Toast.makeText(context, "该群已被解散！", Toast.LENGTH_LONG).show();
                        } else if (groupInfo.getIsUsed() == 1) {
                            if (groupInfo.isMember()) {
                                Intent intent = new Intent(context, GroupMemActivityKt.class);
                                intent.putExtra("groupId", groupId);
                                // groupType 1 here, against groupType 2 plus isDaka in
                                // openDakaGroup, is what separates the two kinds of group for
                                // GroupMemActivityKt.
                                intent.putExtra("groupType", 1);
                                context.startActivity(intent);
                            } else {
                                Intent intent = new Intent(context, DiscussGroupGuestActivity.class);
                                intent.putExtra("groupId", groupId);
                                context.startActivity(intent);
                            }
                        }
                        // Returning here reserves the failure toast below for the null-body,
                        // bad-code and null-data cases.
                        return;
                    }
                }
                Toast.makeText(context, "获取群信息失败", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Here the failure toast covers only a null body or a non-zero code. A success reply whose
     * data or groupInfoVO is null, or whose isUsed is neither 0 nor 1, does nothing visible.
     */
    public final void openDakaGroup(String groupId, String userId) {
        ApiClient.getInstance().createService(GroupApi.class).getClockGroupInfo(groupId, userId).enqueue(new Callback<DakaGroupDetailResponse>() {
            @Override
            public void onFailure(Call<DakaGroupDetailResponse> call, Throwable t) {
                Toast.makeText(context, "获取群组资料失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<DakaGroupDetailResponse> call, Response<DakaGroupDetailResponse> response) {
                DakaGroupDetailResponse groupInfoResponse = response.body();
                if (groupInfoResponse != null && groupInfoResponse.getCode() == 0) {
                    DakaGroupDetailData detailData = groupInfoResponse.getData();
                    if (detailData != null) {
                        // The group info sits one level deeper here, inside the detail data.
                        GroupInfo groupInfo = detailData.getGroupInfoVO();
                        if (groupInfo != null) {
                            if (groupInfo.getIsUsed() == 0) {
                                Toast.makeText(context, "该群已被解散！", Toast.LENGTH_LONG).show();
                            } else if (groupInfo.getIsUsed() == 1) {
                                if (groupInfo.isMember()) {
                                    Intent intent = new Intent(context, GroupMemActivityKt.class);
                                    intent.putExtra("isDaka", true);
                                    intent.putExtra("groupType", 2);
                                    intent.putExtra("groupId", groupId);
                                    context.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(context, DakaGroupGuestActivity.class);
                                    intent.putExtra("groupId", groupId);
                                    context.startActivity(intent);
                                }
                            }
                        }
                    }
                } else {
                    Toast.makeText(context, "获取群组资料失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Row views from item_user_group; iv_logo receives the rounded avatar set in onBindViewHolder.
     */
    public class GroupViewHolder extends RecyclerView.ViewHolder {

        public ImageView avatar;
        public TextView typeView;
        public TextView nameView;
        public TextView descView;
        public TextView countView;

        public GroupViewHolder(@NonNull View itemView) {
            super(itemView);

            avatar = itemView.findViewById(R.id.iv_logo);
            typeView = itemView.findViewById(R.id.tv_type);
            nameView = itemView.findViewById(R.id.name);
            descView = itemView.findViewById(R.id.desc);
            countView = itemView.findViewById(R.id.count);
        }
    }
}

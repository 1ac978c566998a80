/*
 * Lists member events fetched from the server in a vertical RecyclerView. Any event page opens in
 * MemberEventH5PagActivity, either when a row is tapped or when the Intent carries an http url.
 * The activity and EventAdapter share one list object: the fetch callback appends to it and
 * notifies the adapter. That list must therefore be set before the adapter is made and never
 * replaced afterwards. handleIntent runs both at first setup and on each onNewIntent.
 */
package com.sy.westudy.user.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sy.westudy.R;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api2.WsHttpApi;

import com.bumptech.glide.Glide;
import com.kongzue.dialogx.util.views.ActivityScreenShotImageView;
import com.sy.westudy.activities.BaseActivity;
import com.sy.westudy.user.bean.EventListData;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import com.jaeger.library.StatusBarUtil;

public final class MemberEventPageActivity extends BaseActivity {
   public EventAdapter adapter;
   public List<EventListData> eventList;
   public RecyclerView recyclerView;

   /**
    * Only urls starting with "http" are opened. Other or missing extras leave the list screen as
    * it is.
    */
   public final void handleIntent() {
      Intent intent = this.getIntent();
      if (intent != null) {
         String url = intent.getStringExtra("url");
         Log.d("MemberEventPageActivity", "handleIntent: " + url);
         if (url != null && url.startsWith("http")) {
            this.openH5Page(url);
         }
      }

   }

   /**
    * Only the url extra is passed, so the web screen keeps its default header title.
    */
   public final void openH5Page(@NotNull String url) {
      Intent intent = new Intent(this, MemberEventH5PagActivity.class);
      intent.putExtra("url", url);
      this.startActivity(intent);
   }

   @Override
   public void destroyViewAndThing() {
   }

   @NotNull
   public final EventAdapter getAdapter() {
      return this.adapter;
   }

   @NotNull
   public final List<EventListData> getEventList() {
      return this.eventList;
   }

   @Override
   public int getContentViewLayoutID() {
      return R.layout.activity_member_event_page;
   }

   @NotNull
   public final RecyclerView getRecyclerView() {
      return this.recyclerView;
   }

   @Override
   public void initViewsAndEvents() {
      // Runs before the list is built, so a linked page opens on top while this list still loads
      // beneath it.
      this.handleIntent();
      // This is a static DialogX flag, so it holds for the whole process, not only for this
      // screen.
      ActivityScreenShotImageView.hideContentView = true;
      this.findViewById(R.id.back).setOnClickListener(view -> finish());
      View view = this.findViewById(R.id.recyclerView);
      this.setRecyclerView((RecyclerView)view);
      this.setEventList(new ArrayList<>());
      this.setAdapter(new EventAdapter(this, this.getEventList()));
      // 1 is vertical orientation, and false means not reversed.
      LinearLayoutManager layoutManager = new LinearLayoutManager(this, 1, false);
      this.getRecyclerView().setLayoutManager(layoutManager);
      this.getRecyclerView().setAdapter(this.getAdapter());
      WsHttpApi.INSTANCE.getEventList(new WsHttpApi.Callback<List<? extends EventListData>>() {
         @Override
         @SuppressLint({"NotifyDataSetChanged"})
         public void onSuccess(@NotNull List<? extends EventListData> result) {
            // Copies the result and appends it to the shared list. The adapter sees the new items
            // because it holds the same list object.
            MemberEventPageActivity.this.getEventList().addAll(new ArrayList<>(result));
            MemberEventPageActivity.this.getAdapter().notifyDataSetChanged();
         }
      });
   }

   @Override
   public void onNewIntent(@NotNull Intent intent) {
      super.onNewIntent(intent);
      // setIntent makes getIntent return the new Intent, which handleIntent reads.
      this.setIntent(intent);
      this.handleIntent();
   }

   public final void setAdapter(@NotNull EventAdapter adapter) {
      this.adapter = adapter;
   }

   public final void setEventList(@NotNull List<EventListData> eventList) {
      this.eventList = eventList;
   }

   public final void setRecyclerView(@NotNull RecyclerView recyclerView) {
      this.recyclerView = recyclerView;
   }

   @Override
   public void setStatusBar() {
      StatusBarUtil.setColor(this, this.getResources().getColor(R.color.white), 0);
      StatusBarUtil.setLightMode(this);
   }

   /**
    * Binds EventListData rows to item_member_event views and sends taps back to the owning
    * activity.
    */
   public static final class EventAdapter extends RecyclerView.Adapter<EventAdapter.EventViewHolder> {
      @NotNull
      public final MemberEventPageActivity activity;
      @NotNull
      public final List<EventListData> data;

      /**
       * data is kept by reference, so items added through the activity's list appear after a
       * notify.
       */
      public EventAdapter(@NotNull MemberEventPageActivity context, @NotNull List<EventListData> data) {
         super();
         this.activity = context;
         this.data = data;
      }

      @Override
      public int getItemCount() {
         return this.data.size();
      }

      @Override
      public void onBindViewHolder(@NotNull EventAdapter.EventViewHolder holder, int position) {
         EventListData item = this.data.get(position);
         Log.d("TAG", "onBindViewHolder: " + (new Gson()).toJson(item));
         String eventUrl = item.getEventUrl();
         Glide.with(this.activity).load(item.getEventIcon()).into(holder.getIcon());
         holder.getTitle().setText(item.getEventTitle());
         holder.getContent().setText(item.getEventContent());
         // The listener captures this row's eventUrl and passes it to openH5Page without the http
         // check that handleIntent applies.
         holder.itemView.getRootView().setOnClickListener(view -> this.activity.openH5Page(eventUrl));
      }

      @Override
      @NotNull
      public EventAdapter.EventViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
         View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_event, parent, false);
         return new EventAdapter.EventViewHolder(itemView);
      }

      /**
       * Looks up the three row views once, when the holder is made, so each bind avoids searching
       * the view tree again.
       */
      public static final class EventViewHolder extends RecyclerView.ViewHolder {
         @NotNull
         public final TextView content;
         @NotNull
         public final ImageView icon;
         @NotNull
         public final TextView title;

         public EventViewHolder(@NotNull View itemView) {
            super(itemView);
            View view = itemView.findViewById(R.id.icon);
            this.icon = (ImageView)view;
            view = itemView.findViewById(R.id.title);
            this.title = (TextView)view;
            view = itemView.findViewById(R.id.content);
            this.content = (TextView)view;
         }

         @NotNull
         public final TextView getContent() {
            return this.content;
         }

         @NotNull
         public final ImageView getIcon() {
            return this.icon;
         }

         @NotNull
         public final TextView getTitle() {
            return this.title;
         }
      }
   }
}

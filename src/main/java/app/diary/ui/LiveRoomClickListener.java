/*
 * Click listener with an empty handler, set on the room grid.
 */
package app.diary.ui;

import android.view.View;

public class LiveRoomClickListener implements View.OnClickListener {

	@Override
	public void onClick(View view) {
		// 房间列表本身的点击不做处理
	}
}

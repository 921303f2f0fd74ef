package com.pd.d5home.ui.activity;

import android.view.View;
import android.widget.AdapterView;

import com.pd.d5home.entity.PhotoAibumItem;

/**
 * Toggles selection of a photo in the album, keeping selectedPaths, selectedIds, selectedItems and
 * selectedCount in step.
 */
class PhotoSelectItemClickListener implements AdapterView.OnItemClickListener {
	final PhotoSelectActivity activity;

	PhotoSelectItemClickListener(PhotoSelectActivity selectActivity) {
		activity = selectActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		PhotoAibumItem selectItem = activity.album.getBitList().get(position);
		if (activity.album.getBitList().get(position).isSelect()) {// 已经选中
			activity.album.getBitList().get(position).setSelect(false);
			activity.selectedPaths.remove(activity.album.getBitList().get(position).getPath());// 取得图片路径

			// The photo IDs are kept as strings.
			activity.selectedIds
					.remove(activity.album.getBitList().get(position)
							.getPhotoID() + "");
			// 从已选择的列表当中移除
			activity.selectedItems.remove(activity.album.getBitList().get(
					position));
			activity.selectedCount--;
			activity.updateSelection((activity.album.getBitList()
					.get(position)),
					activity.album.getBitList().get(position).isSelect());
		} else {
			activity.album.getBitList().get(position).setSelect(true);
			activity.selectedIds.add(activity.album.getBitList().get(position)
					.getPhotoID() + "");

			activity.selectedPaths.add(activity.album.getBitList().get(position)
					.getPath());

			activity.selectedItems.add(activity.album.getBitList().get(position));
			activity.selectedCount++;
			activity.updateSelection((activity.album.getBitList()
					.get(position)),
					activity.album.getBitList().get(position).isSelect());
		}
		
		// Redraws the grid so the selection marks update.
		activity.photoAdapter.notifyDataSetChanged();
	}

}

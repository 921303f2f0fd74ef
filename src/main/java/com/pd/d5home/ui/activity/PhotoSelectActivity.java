/*
 * Shows the photos of one album, passed in the intent extra "aibum", in a top grid, and the picked
 * photos in a horizontal bottom strip. onCreate counts the items already flagged as selected and
 * wires listeners on both grids and on the confirm button. updateSelection is meant to run after
 * selectedItems changes: it refreshes the button's count and resizes the strip to fit the items.
 */
package com.pd.d5home.ui.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.pd.d5home.R;
import com.pd.d5home.adapter.AlbumPhotoAdapter;
import com.pd.d5home.entity.PhotoAibum;
import com.pd.d5home.entity.PhotoAibumItem;

import java.util.ArrayList;

/**
 * @ClassName PhotoSelectActivity
 * @Description 相册详情页面
 */
public class PhotoSelectActivity extends BaseActivity {
	private GridView photoGridView,bottomGridView;
	private Button sureButton;
	PhotoAibum album;
	AlbumPhotoAdapter photoAdapter;
	ArrayList<String> selectedPaths = new  ArrayList<String>();
	ArrayList<String> selectedIds = new  ArrayList<String>();
	
	/**
	 * Number of the album's items that were already flagged as selected when the page opened.
	 */
	int selectedCount = 0;
	private LayoutInflater inflater;
	private AdapterView.OnItemClickListener itemClickListener =new PhotoSelectItemClickListener(this);
	
	/**
	 * Both branches write the same text, the localized OK string followed by the current selection
	 * size, such as "OK(3)".
	 */
	void updateSelection(PhotoAibumItem item,boolean isadd){
		if (isadd) {
			sureButton.setText(getResources().getString(R.string.ok)+"("+selectedItems.size()+")");
			
		}else{
			sureButton.setText(getResources().getString(R.string.ok)+"("+selectedItems.size()+")");
		}
		
		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);  
        // Setting the adapter again makes the strip rebuild from the current contents of
        // selectedItems.
        bottomGridView.setAdapter(bottomAdapter);  
		int size = selectedItems.size();	  
		
		// 计算每个缩略图
		DisplayMetrics dm = new DisplayMetrics();  // 创建了一张白纸
		getWindowManager().getDefaultDisplay().getMetrics(dm);  // 给白纸设置宽高
		float density = dm.density; // 屏幕密度 = 160 * density;
		// Each item gets 110 dp of strip width. For 3 items at density 2.0 the width is 3*110*2 =
		// 660 px, and with no items it is 0.
		int gridviewWidth = (int) (size * 110*(density)); 
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth,LinearLayout.LayoutParams.MATCH_PARENT); 
		bottomGridView.setLayoutParams(params); // 设置GrideView要显示的位置
		// At density 2.0 each thumbnail column is 150 px wide; the spacing on the next line is 10
		// raw pixels, not dp.
		int picWidth = (int) (75*(density));  // 计算每个缩略图的宽
		bottomGridView.setColumnWidth(picWidth); // 每个缩略图的宽
		bottomGridView.setHorizontalSpacing(10);  // 间隙
		bottomGridView.setStretchMode(GridView.NO_STRETCH);
		// The column count equals the item count, so every selected photo sits in a single
		// scrolling row.
		bottomGridView.setNumColumns(size); // 重点
		

	 }
	  
    /**
     * Field initializers run in textual order, so selectedItems exists when bottomAdapter is built
     * with it; album is still null at that point because onCreate assigns it later.
     */
    ArrayList<PhotoAibumItem> selectedItems  = new ArrayList<PhotoAibumItem>();
    AlbumPhotoAdapter bottomAdapter = new AlbumPhotoAdapter(this,album,selectedItems);
    
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photoalbum_gridview);
		findViewById(R.id.ivLeft).setOnClickListener(new PhotoSelectCloseClickListener(this));
		sureButton = (Button) findViewById(R.id.btn_sure);
		// The caller must put the album under the key "aibum"; if the intent carries no extras,
		// getExtras() returns null and this line throws.
		album = (PhotoAibum)getIntent().getExtras().get("aibum");
		for (int i = 0; i < album.getBitList().size(); i++) {
			if (album.getBitList().get(i).isSelect()) {
				selectedCount ++;
			}
		}
		photoGridView = (GridView)findViewById(R.id.photo_gridview);
		bottomGridView = (GridView)findViewById(R.id.gl_bottom);
		// The top grid's adapter gets no selection list, while bottomAdapter is given
		// selectedItems.
		photoAdapter = new AlbumPhotoAdapter(this, album, null);
		photoGridView.setAdapter(photoAdapter);
		photoGridView.setOnItemClickListener(itemClickListener);
		sureButton.setOnClickListener(new PhotoSelectDoneClickListener(this));
		bottomGridView.setOnItemClickListener(new EmptyItemClickListener(this));
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		com.b.a.g.b(this);
	}


	@Override
	public void onPause() {
		super.onPause();
		com.b.a.g.a(this);
	}
	
}

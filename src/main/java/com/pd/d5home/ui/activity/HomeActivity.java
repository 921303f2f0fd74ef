/*
 * Runs the home screen: a three-page ViewPager of family, device and manage fragments, with a
 * bottom menu of three icon-and-label buttons kept in step with the shown page. Replies from the
 * server come in through onJsonResult and are handed to responseHandler as Messages, with what
 * holding the request number and obj holding the JSON, which is the shape handleResponse unpacks.
 * handleResponse routes each reply by number to a toast, to follow-up requests through the
 * AppManager requester, or to calls into the fragments. onCreate must run initViews before any
 * reply is handled, because handleResponse reads the fragments list and deviceFragment. Public
 * static fields carry session and update details, and checkUpdate reads the update ones.
 */
package com.pd.d5home.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.pd.d5home.R;
import com.pd.d5home.app.AppManager;
import com.pd.d5home.common.AppUtils;
import com.pd.d5home.ui.fragment.DeviceFragment;
import com.pd.d5home.ui.fragment.FamilyFragment;
import com.pd.d5home.ui.fragment.ManageFragment;
import com.pd.d5home.ui.widget.AlertDialog2;
import com.pd.d5home.util.ErrorMessages;
import com.pd.d5home.util.PushMessageHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends BaseActivity implements
		ViewPager.OnPageChangeListener, View.OnClickListener {
	/**
	 * Kept as a field because handleResponse calls the device page directly for device replies; it
	 * is assigned only in initViews.
	 */
	private DeviceFragment deviceFragment;
	/**
	 * Time in milliseconds of the last back press that showed the exit tip; -1 means there has
	 * been none, and onKeyDown's "> 0" test treats it as no earlier press.
	 */
	private long lastBackPressTime = -1L;

	/**
	 * Slot indices 0 to 2 match the pager positions. The slots are filled in initViews, so calling
	 * selectTab before that would fail on null views.
	 */
	private ImageView[] menuIcons = new ImageView[3];
	private TextView[] menuTexts = new TextView[3];
	public static boolean loggedIn;
	public static String userHead = "";
	public static int photoCount;
	public static int selectedTab = 0;
	/**
	 * The login reply's user type: 0 is the family's creator. FamilyFragment and
	 * MemberLongClickListener read it.
	 */
	public static int userType = 1;
	/**
	 * These stay empty until set elsewhere; checkUpdate shows a dialog only when downloadUrl is
	 * non-empty.
	 */
	public static String newVersion = "";
	public static String downloadUrl = "";
	public static String updateContent = "";
	public static String forceUpdateFlag = "";
	/**
	 * The order is family, device, manage. handleResponse casts get(0) to FamilyFragment, so
	 * reordering the list breaks those casts.
	 */
	List<Fragment> fragments;
	private ViewPager viewPager;
	/**
	 * This is the last position passed to selectTab; initViews opens the pager at it, which is 0
	 * on a fresh create.
	 */
	private int currentIndex;
	@SuppressLint("HandlerLeak")
	Handler messageHandler = new HomeLocationHandler(this);

	@SuppressLint("HandlerLeak")
	private Handler responseHandler = new HomeMessageHandler(this);
	/**
	 * Highlights the chosen icon and text, resets the other two, then moves the pager. setCurrent
	 * is setCurrentItem's smooth-scroll flag: swipes pass true and menu taps pass false, so a tap
	 * jumps without animation. A page change fires onPageSelected, which calls back here with the
	 * same position; the repeated setCurrentItem then changes nothing, so the loop stops. A
	 * position outside 0 to 2 leaves every icon as it was but still reaches setCurrentItem.
	 */
	private void selectTab(int position, boolean setCurrent) {
		this.currentIndex = position;
		if (position == 0) {
			this.menuIcons[0].setImageResource(R.drawable.family_down);
			this.menuTexts[0].setTextColor(getResources().getColor(
					R.color.home_menu_text_selected));

			this.menuIcons[1].setImageResource(R.drawable.equipment_normal);
			this.menuTexts[1].setTextColor(getResources().getColor(
					R.color.home_menu_text_normal));

			this.menuIcons[2].setImageResource(R.drawable.management_normal);
			this.menuTexts[2].setTextColor(getResources().getColor(
					R.color.home_menu_text_normal));
		} else if (position == 1) {
			this.menuIcons[0].setImageResource(R.drawable.family_normal);
			this.menuTexts[0].setTextColor(getResources().getColor(
					R.color.home_menu_text_normal));

			this.menuIcons[1].setImageResource(R.drawable.equipment_down);
			this.menuTexts[1].setTextColor(getResources().getColor(
					R.color.home_menu_text_selected));

			this.menuIcons[2].setImageResource(R.drawable.management_normal);
			this.menuTexts[2].setTextColor(getResources().getColor(
					R.color.home_menu_text_normal));

			// Opening the device tab always asks for the family's devices, so its list refreshes
			// each time it is shown.
			AppManager.getInstance()
					.getRequester()
					.requestFamilyDevices();

		} else if (position == 2) {
			this.menuIcons[0].setImageResource(R.drawable.family_normal);
			this.menuTexts[0].setTextColor(getResources().getColor(
					R.color.home_menu_text_normal));

			this.menuIcons[1].setImageResource(R.drawable.equipment_normal);
			this.menuTexts[1].setTextColor(getResources().getColor(
					R.color.home_menu_text_normal));

			this.menuIcons[2].setImageResource(R.drawable.management_down);
			this.menuTexts[2].setTextColor(getResources().getColor(
					R.color.home_menu_text_selected));

		}

		viewPager.setCurrentItem(position, setCurrent);
	}
	@Override
	public void onJsonResult(int msgNumber, JSONObject json) {
		this.responseHandler.sendMessage(this.responseHandler.obtainMessage(
				msgNumber, json));
	}

	/**
	 * A status other than "111" is parsed as an integer for ErrorMessages, so a non-numeric status
	 * would throw NumberFormatException. A JSONException from a missing key reaches the caller,
	 * except in cases 7 and 49, which catch it. Any unlisted number falls to default and is
	 * ignored.
	 */
	void handleResponse(Message message) throws JSONException {
		int msgNumber = message.what;
		JSONObject json = (JSONObject) message.obj;
		switch (msgNumber) {
		case 6:
			if (!json.getString("status").equals("111")) {
				AppUtils.showToast(
						this,
						ErrorMessages.getErrorMessage(this,
								Integer.parseInt(json.getString("status"))));
			} else {
				String data = json.getString("data");
				if (!TextUtils.isEmpty(data)) {
					// The raw member JSON is saved before it is parsed. Gson then turns it into
					// the list type from FamilyMemberListType for the family page. Empty data
					// skips both steps and leaves the old list in place.
					AppManager.getInstance().getLocalStore().setMember(data);
					Gson gson = new Gson();
					List members = gson.fromJson(data,
							new FamilyMemberListType(this).getType());
					FamilyFragment familyFragment = (FamilyFragment) this.fragments
							.get(0);
					if (familyFragment != null) {
						familyFragment.updateMembers(members);
					}
				}
			}
			break;
		case 8:
			// A failed reply for this request is dropped with no toast. On success, total_page and
			// page go to the family page together with the posts so it can track paging.
			if (json.getString("status").equals("111")) {
				int totalPage = json.getInt("total_page");
				int pageNumber = json.getInt("page");
				String data = json.getString("data");
				Gson gson = new Gson();
				List messages = gson.fromJson(data,
						new FamilyMessageListType(this).getType());
				FamilyFragment familyFragment = (FamilyFragment) this.fragments
						.get(0);
				if (familyFragment != null) {
					familyFragment
							.onMessagesLoaded(messages, totalPage, pageNumber);
				}
			}
			break;
		case 16:
			if (!json.getString("status").equals("111")) {
				AppUtils.showToast(
						this,
						ErrorMessages.getErrorMessage(this,
								Integer.parseInt(json.getString("status"))));
			} else {
				AppUtils.showToastRes(this, R.string.send_succ);
				AppManager.getInstance()
						.getRequester()
						.requestFamilyMembers();
				// Each successful action reloads the members, the first page of all posts and the
				// devices, so the tabs show the family as it now is.
				AppManager.getInstance()
						.getRequester()
						.requestNews(0, 8);
				AppManager.getInstance()
						.getRequester()
						.requestFamilyDevices();
			}
			break;

		// The refresh is the same as in case 16, but a malformed reply is caught and printed here,
		// so it only ends this case.
		case 7:
			try {
				if (json.getString("status").equals("111")) {
					AppManager.getInstance()
							.getRequester()
							.requestFamilyMembers();
					AppManager.getInstance()
							.getRequester()
							.requestNews(0, 8);
					AppManager.getInstance()
							.getRequester()
							.requestFamilyDevices();
					AppUtils.showToastRes(this, R.string.action_succ);
				} else {
					AppUtils.showToast(
							this,
							ErrorMessages.getErrorMessage(this,
									Integer.parseInt(json.getString("status"))));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 47:
			if (!json.getString("status").equals("111")) {
				AppUtils.showToast(
						this,
						ErrorMessages.getErrorMessage(this,
								Integer.parseInt(json.getString("status"))));
			} else {
				AppUtils.showToastRes(this, R.string.action_succ);
				AppManager.getInstance()
						.getRequester()
						.requestFamilyMembers();
				AppManager.getInstance()
						.getRequester()
						.requestNews(0, 8);
				AppManager.getInstance()
						.getRequester()
						.requestFamilyDevices();

			}
			break;
		case 48:
			if (!json.getString("status").equals("111")) {
				AppUtils.showToast(
						this,
						ErrorMessages.getErrorMessage(this,
								Integer.parseInt(json.getString("status"))));
			} else {
				AppUtils.showToastRes(this, R.string.action_succ);
				AppManager.getInstance()
						.getRequester()
						.requestFamilyMembers();
				AppManager.getInstance()
						.getRequester()
						.requestNews(0, 8);
				AppManager.getInstance()
						.getRequester()
						.requestFamilyDevices();
			}
			break;
		// Reading status or msg can throw JSONException; it is caught and printed here rather than
		// passed up.
		case 49:
			try {
				if (!json.getString("status").equals("111")) {
					AppUtils.showToast(this, json.getString("msg"));
				} else {
					AppUtils.showToast(
							this,
							ErrorMessages.getErrorMessage(this,
									Integer.parseInt(json.getString("status"))));
					AppManager.getInstance()
							.getRequester()
							.requestFamilyMembers();
					AppManager.getInstance()
							.getRequester()
							.requestNews(0, 8);
					AppManager.getInstance()
							.getRequester()
							.requestFamilyDevices();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		// Whatever the status, the reply is still forwarded to deviceFragment.handleResponse after
		// the cache step.
		case 102:
			if (json.getString("status").equals("111")) {
				String data = json.getString("data");
				if (!TextUtils.isEmpty(data)) {
					Gson gson = new Gson();
					List remoteList = gson.fromJson(data,
							new ScanResultListType(this).getType());
					// replaceDevices returns whether the cached list changed, so the device tab is
					// only redrawn when needed.
					boolean shouldRefresh = AppManager.getInstance()
							.getCacheStore()
							.replaceDevices(remoteList);
					if (shouldRefresh) {
						this.deviceFragment.refreshData();
					}

				}
			} else {
				AppUtils.showToast(
						this,
						ErrorMessages.getErrorMessage(
								this,
								Integer.parseInt(json.getString("status"))));
			}
			this.deviceFragment.handleResponse(msgNumber, json);
			break;
		// On success the device list is requested again so the new device appears; a failed reply
		// shows nothing.
		case 100:
			if (json.getString("status").equals("111")) {
				AppManager.getInstance()
						.getRequester()
						.requestFamilyDevices();
				AppUtils.showToastRes(this, R.string.home_add_device_succ);
			}
			break;
		// The reply's integer "result" is used directly as a string resource id for the toast.
		case 10014:
			AppUtils.showToastRes(getApplicationContext(),
					json.getInt("result"));
			logger.equals("device_set_pass==>" + json.getInt("result"));
			break;
		case 400:
			this.deviceFragment.handleResponse(msgNumber, json);
			break;
		// Here status is read as an int, not compared as a string. 100118 with ISNEEDFLASH true
		// redraws the device page, 100114 shows the HTTP error text, and any other value does
		// nothing.
		case 10011:
			if (json.getInt("status") == 100118) {
				if (json.getBoolean("ISNEEDFLASH")) {
					this.deviceFragment.refreshData();
				}
			} else if (json.getInt("status") == 100114) {
				AppUtils.showToastRes(getApplicationContext(),
						R.string.http_error);
			}

			break;

		case 10015:
			this.deviceFragment.refreshData();
			break;
		// Both listed statuses redraw the device page only when ISNEEDFLASH is true; any other
		// status is ignored.
		case 1003:
			if (100113 == json.getInt("status")) {
				if (json.getBoolean("ISNEEDFLASH")) {
					this.deviceFragment.refreshData();
				}
			} else if (100111 == json.getInt("status")) {
				if (json.getBoolean("ISNEEDFLASH")) {
					this.deviceFragment.refreshData();
				}
			}
			break;
		// Reloads only the user's own head image on the family page; the JSON is not read.
		case 20: {
			FamilyFragment familyFragment = (FamilyFragment) this.fragments
					.get(0);
			if (familyFragment != null) {
				familyFragment.refreshMeHead();
			}
			break;
		}
		default:
			break;

		}
	}
	/**
	 * Wires the three menu buttons, fills the menu arrays and builds the pager with the fragments
	 * in tab order.
	 */
	private void initViews() {
		this.findViewById(R.id.llFamily).setOnClickListener(this);
		this.findViewById(R.id.llDevice).setOnClickListener(this);
		this.findViewById(R.id.llManage).setOnClickListener(this);

		this.menuIcons[0] = ((ImageView) this.findViewById(R.id.ivMenu1));
		this.menuIcons[1] = ((ImageView) this.findViewById(R.id.ivMenu2));
		this.menuIcons[2] = ((ImageView) this.findViewById(R.id.ivMenu3));

		this.menuTexts[0] = ((TextView) this.findViewById(R.id.tvMenu1));
		this.menuTexts[1] = ((TextView) this.findViewById(R.id.tvMenu2));
		this.menuTexts[2] = ((TextView) this.findViewById(R.id.tvMenu3));

		fragments = new ArrayList<Fragment>();
		this.viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setOnPageChangeListener(this);
		// A limit of 3 on each side keeps all three pages alive, so the device page's views
		// survive tab switches while replies keep calling into it.
		viewPager.setOffscreenPageLimit(3);
		FamilyFragment familyFragment = new FamilyFragment();
		deviceFragment = new DeviceFragment();
		ManageFragment manageFragment = new ManageFragment();
		fragments.add(familyFragment);
		fragments.add(deviceFragment);
		fragments.add(manageFragment);
		HomePagerAdapter pagerAdapter = new HomePagerAdapter(this,
				getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(this.currentIndex);
	}
	/**
	 * Loads the members, the first page of posts and the devices, then shows an update dialog if a download URL was set. A forceUpdateFlag
	 * of "1" gives a dialog with no cancel button that cannot be dismissed.
	 */
	private void checkUpdate() {
		AppManager.getInstance()
				.getRequester()
				.requestFamilyMembers();
		AppManager.getInstance()
				.getRequester()
				.requestNews(0, 8);
		AppManager.getInstance()
				.getRequester()
				.requestFamilyDevices();
		if (!TextUtils.isEmpty(HomeActivity.downloadUrl)) {
			if (HomeActivity.forceUpdateFlag.equalsIgnoreCase("1")) {
				AlertDialog2 alert = new AlertDialog2(this);
				alert.setContent(updateContent);
				alert.setTitleText(getResources().getString(R.string.new_ver)
						+ newVersion);
				alert.hideLeftButton();
				alert.setRightButton(R.string.update,
						new OpenUpdateClickListener(this, alert));
				alert.setCancelable(false);
				alert.show();
			} else {
				AlertDialog2 alert = new AlertDialog2(this);
				alert.setContent(updateContent);
				alert.setTitleText(getResources().getString(R.string.new_ver)
						+ newVersion);

				alert.setLeftButton(R.string.cancel,
						new DismissDialogClickListener(this, alert));
				alert.setRightButton(R.string.update,
						new OpenUpdateDialogClickListener(this, alert));
				alert.show();
			}
		}
	}

	/************************ Override **********************************/
	/**
	 * Page changed.
	 * 
	 * @param position
	 */
	@Override
	public void onPageSelected(int position) {
		// Swipes arrive here and pass true, so the menu follows with a smooth scroll.
		this.selectTab(position, true);
	}

	/**
	 * Page scrolled.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * Page scroll state changed.
	 * 
	 * @param state
	 */
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * Button click event handler.
	 * 
	 * @param view
	 */
	@Override
	public void onClick(View view) {
		// Each menu row maps to tab 0, 1 or 2.
		switch (view.getId()) {
			case R.id.llFamily:
				this.selectTab(0, false);
				break;
			case R.id.llDevice:
				this.selectTab(1, false);
				break;
			case R.id.llManage:
				this.selectTab(2, false);
				break;
			default:
				AppUtils.showToastRes(this, view.getId());
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// The shared AppManager must be set up before the views are built, because selectTab and
		// checkUpdate use its requester.
		AppManager.getInstance().init(this);

		initViews();
		// Once the pager is attached, so the replies find its fragments added.
		viewPager.post(this::checkUpdate);

		PushMessageHandler.getInstance().handlePendingMessage(this);
		AppManager.getInstance().startTrackService();

	}

	/**
	 * Press back twice within 2000 ms to exit. For example, a press at 10000 stores the time and
	 * shows the tip; a press at 11500 gives 1500, which is 2000 or less, so the activity finishes;
	 * a press at 13000 instead gives 3000 and starts a new window. Auto-repeat events from a held
	 * key are consumed and do nothing. The "difference > 0" test keeps a clock that has moved
	 * backward from counting as a quick second press. Every other key goes to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (event.getRepeatCount() > 0) {
				// Ignored
			} else {
				long now = System.currentTimeMillis();
				long difference = now - this.lastBackPressTime;
				if (this.lastBackPressTime > 0 && difference > 0
						&& difference <= 2000) {
					this.finish();
				} else {
					this.lastBackPressTime = now;
					Toast.makeText(this.getApplicationContext(),
							R.string.back_exit_tip, Toast.LENGTH_SHORT).show();
				}
				handled = true;
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onPause() {
		super.onPause();
	    com.b.a.g.b(this);
		// The device page is paused directly from here as well as through the usual lifecycle.
		this.deviceFragment.onPause();
	}

	@Override
	protected void onResume() {

		com.b.a.g.a(this);
		super.onResume();
	}
}

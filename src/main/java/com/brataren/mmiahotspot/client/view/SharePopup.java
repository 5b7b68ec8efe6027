/*
 * Full-screen popup that lays out a grid of share targets and extra actions, with the set of
 * entries chosen by a type code given at construction. loadItems builds each entry as a map
 * holding an icon resource id, stored as a decimal string, and a label taken from a string array.
 * ShareAdapter reads those maps back to fill recycled grid cells. Grid taps go straight to the
 * caller's OnItemClickListener with the position in that list, while cancel and the back key only
 * dismiss. When an animation it listens to ends, the popup also dismisses itself through a
 * Handler.
 */
package com.brataren.mmiahotspot.client.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brataren.mmiahotspot.client.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SharePopup extends PopupWindow implements Animation.AnimationListener {
    /**
     * Caches one grid cell's icon and label so that recycled cells skip findViewById.
     */
    class ViewHolder {
        ImageView icon;
        TextView label;
    }

    class ShareAdapter extends BaseAdapter {
        /**
         * The inflater is taken from the activity once for each adapter.
         */
        private LayoutInflater inflater;

        public ShareAdapter() {
            inflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the entry's map, so a click listener can fetch it with
            // AdapterView.getItemAtPosition.
            return getItemMap(position);
        }

        public HashMap<String, String> getItemMap(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, because entries have no other key.
            return position;
        }

        /**
         * Reuses convertView when the grid supplies one and inflates a new cell only otherwise.
         * Either way the icon and label are reset from the map, so a recycled cell does not keep
         * the previous entry's content.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HashMap<String, String> item = getItemMap(position);
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.view_item_share, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.share_img);
                holder.label = (TextView) convertView.findViewById(R.id.share_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // ItemImage holds the resource id as a decimal string written by loadItems, and
            // parseInt turns it back into the int that setImageResource needs.
            holder.icon.setImageResource(Integer.parseInt(item.get("ItemImage")));
            holder.label.setText(item.get("ItemText"));
            return convertView;
        }

    }

    private Activity activity;

    private RelativeLayout rootLayout;
    private GridView shareGrid;
    /**
     * Entries shared by loadItems and ShareAdapter, rebuilt as a new list each time loadItems
     * runs.
     */
    private ArrayList<HashMap<String, String>> items;
    private TextView cancelText;
    /**
     * Chooses which string array and icon list loadItems uses. It is read only by loadItems during
     * construction.
     */
    private int type;
    private final static int TYPE_SHARE = 1;
    private final static int TYPE_MORE = 2;
    private final static int TYPE_AGREED = 3;
    private final static int TYPE_VIDEO_MORE = 4;
    private final static int TYPE_DELETE = 10;
    private AdapterView.OnItemClickListener itemClickListener;

    /**
     * Codes 5 to 9 are public for callers, while 1 to 4 and 10 are private to this class.
     */
    public final static int TYPE_SUBJECT = 5;//专题
    public final static int TYPE_SUBJECT_ALT = 6;//专题

    public final static int TYPE_DISLIKE = 7;//不喜欢(视频)
    public final static int TYPE_MORE_DISLIKE = 8;//不喜欢

    public final static int TYPE_AGREED_DISLIKE = 9;//不喜欢

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the popup. dismiss therefore happens in a later message rather than inside the animation
     * callback.
     */
    private Handler dismissHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            dismiss();
        }
    };

    /**
     * Order matters here: loadItems inflates the views and fills the grid, and bindListeners then
     * attaches listeners to those same views.
     */
    public SharePopup(Activity activity, AdapterView.OnItemClickListener itemClickListener, int type) {
        super(activity);
        this.activity = activity;
        this.type = type;
        this.itemClickListener = itemClickListener;
        loadItems();
        bindListeners();
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(false);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
    }

    /**
     * Only forwards to PopupWindow, so callers choose the parent, gravity and offsets.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }


    public void onShow() {
    }

    protected void bindListeners() {
        cancelText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Grid taps are passed on unchanged. The popup does not dismiss itself on a grid tap
        // unless the caller's listener does.
        shareGrid.setOnItemClickListener(itemClickListener);

        rootLayout.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the back key is consumed and triggers a dismiss. Other keys return false
                // and keep their default handling.
                boolean res = false;
                if (keyCode == event.KEYCODE_BACK) {
                    dismiss();
                    res = true;
                }
                return res;
            }
        });
    }

    /**
     * Each case pairs a string array with an icon list in the same order, so label i gets icon i.
     * Because the loop runs over the labels, each array must have no more entries than its icon
     * list, and any extra icons are left out. An unknown type leaves the list empty, and the grid
     * then shows nothing.
     */
    protected void loadItems() {
        int index = 0;
        // initView must run before the list is built, because the adapter is set on the inflated
        // grid at the end.
        initView();
        items = new ArrayList<HashMap<String, String>>();
        switch (type) {
            case TYPE_SHARE://分享
                String[] titles = activity.getResources().getStringArray(R.array.share_text);
                int[] image = new int[]{
                        R.mipmap.icon_wechat_share,
                        R.mipmap.icon_circle_share,
                        R.mipmap.icon_qq_share,
                        R.mipmap.icon_qzon_share,
                        R.mipmap.icon_sina_share
                };
                // For example, a five-entry share array gives five cells at positions 0 to 4,
                // which are the positions the caller's listener receives.
                for (index = 0; index < titles.length; index++) {
                    HashMap<String, String> item = new HashMap<String, String>();
                    // The empty-string prefix turns the int id into its decimal text for the
                    // string-valued map.
                    item.put("ItemImage", "" + image[index]);
                    item.put("ItemText", titles[index]);
                    items.add(item);
                }
                break;
            case TYPE_MORE://更多
                titles = activity.getResources().getStringArray(R.array.detail_more_text);
                // The same five share icons, followed by the report and save-picture icons.
                image = new int[]{
                        R.mipmap.icon_wechat_share,
                        R.mipmap.icon_circle_share,
                        R.mipmap.icon_qq_share,
                        R.mipmap.icon_qzon_share,
                        R.mipmap.icon_sina_share,
                        R.mipmap.icon_report,
                        R.mipmap.icon_save_picture
                };
                for (index = 0; index < titles.length; index++) {
                    HashMap<String, String> item = new HashMap<String, String>();
                    item.put("ItemImage", "" + image[index]);
                    item.put("ItemText", titles[index]);
                    items.add(item);
                }
                break;
            // The same icons as TYPE_MORE, with labels from a different array.
            case TYPE_AGREED:
                titles = activity.getResources().getStringArray(R.array.detail_agreed_text);
                image = new int[]{
                        R.mipmap.icon_wechat_share,
                        R.mipmap.icon_circle_share,
                        R.mipmap.icon_qq_share,
                        R.mipmap.icon_qzon_share,
                        R.mipmap.icon_sina_share,
                        R.mipmap.icon_report,
                        R.mipmap.icon_save_picture
                };
                for (index = 0; index < titles.length; index++) {
                    HashMap<String, String> item = new HashMap<String, String>();
                    item.put("ItemImage", "" + image[index]);
                    item.put("ItemText", titles[index]);
                    items.add(item);
                }
                break;
            // The five share icons plus report, without the save-picture icon.
            case TYPE_VIDEO_MORE://视频更多
                titles = activity.getResources().getStringArray(R.array.videolist_more_text);
                image = new int[]{
                        R.mipmap.icon_wechat_share,
                        R.mipmap.icon_circle_share,
                        R.mipmap.icon_qq_share,
                        R.mipmap.icon_qzon_share,
                        R.mipmap.icon_sina_share,
                        R.mipmap.icon_report
                };
                for (index = 0; index < titles.length; index++) {
                    HashMap<String, String> item = new HashMap<String, String>();
                    item.put("ItemImage", "" + image[index]);
                    item.put("ItemText", titles[index]);
                    items.add(item);
                }
                break;
            case TYPE_SUBJECT://专题操作
                titles = activity.getResources().getStringArray(R.array.detail_subject_text);
                image = new int[]{
                        R.mipmap.icon_wechat_share,
                        R.mipmap.icon_circle_share,
                        R.mipmap.icon_qq_share,
                        R.mipmap.icon_qzon_share,
                        R.mipmap.icon_sina_share,
                        R.mipmap.icon_save_picture
                };
                for (index = 0; index < titles.length; index++) {
                    HashMap<String, String> item = new HashMap<String, String>();
                    item.put("ItemImage", "" + image[index]);
                    item.put("ItemText", titles[index]);
                    items.add(item);
                }
                break;

            // The same labels and icons as TYPE_SUBJECT.
            case TYPE_SUBJECT_ALT://专题操作
                titles = activity.getResources().getStringArray(R.array.detail_subject_text);
                image = new int[]{
                        R.mipmap.icon_wechat_share,
                        R.mipmap.icon_circle_share,
                        R.mipmap.icon_qq_share,
                        R.mipmap.icon_qzon_share,
                        R.mipmap.icon_sina_share,
                        R.mipmap.icon_save_picture
                };
                for (index = 0; index < titles.length; index++) {
                    HashMap<String, String> item = new HashMap<String, String>();
                    item.put("ItemImage", "" + image[index]);
                    item.put("ItemText", titles[index]);
                    items.add(item);
                }
                break;

            // The five share icons, then report, then the dislike icon.
            case TYPE_DISLIKE://不喜欢(视频)
                titles = activity.getResources().getStringArray(R.array.videolist_dislike_text);
                image = new int[]{
                        R.mipmap.icon_wechat_share,
                        R.mipmap.icon_circle_share,
                        R.mipmap.icon_qq_share,
                        R.mipmap.icon_qzon_share,
                        R.mipmap.icon_sina_share,
                        R.mipmap.icon_report,
                        R.mipmap.icon_pop_dislike
                };
                for (index = 0; index < titles.length; index++) {
                    HashMap<String, String> item = new HashMap<String, String>();
                    item.put("ItemImage", "" + image[index]);
                    item.put("ItemText", titles[index]);
                    items.add(item);
                }
                break;

            // Eight icons in total: the TYPE_MORE set followed by dislike.
            case TYPE_MORE_DISLIKE://不喜欢
                titles = activity.getResources().getStringArray(R.array.detail_more_dislike_text);
                image = new int[]{
                        R.mipmap.icon_wechat_share,
                        R.mipmap.icon_circle_share,
                        R.mipmap.icon_qq_share,
                        R.mipmap.icon_qzon_share,
                        R.mipmap.icon_sina_share,
                        R.mipmap.icon_report,
                        R.mipmap.icon_save_picture,
                        R.mipmap.icon_pop_dislike
                };
                for (index = 0; index < titles.length; index++) {
                    HashMap<String, String> item = new HashMap<String, String>();
                    item.put("ItemImage", "" + image[index]);
                    item.put("ItemText", titles[index]);
                    items.add(item);
                }
                break;

            // The same icons as TYPE_MORE_DISLIKE, with labels from a different array.
            case TYPE_AGREED_DISLIKE://不喜欢
                titles = activity.getResources().getStringArray(R.array.detail_agreed_dislike_text);
                image = new int[]{
                        R.mipmap.icon_wechat_share,
                        R.mipmap.icon_circle_share,
                        R.mipmap.icon_qq_share,
                        R.mipmap.icon_qzon_share,
                        R.mipmap.icon_sina_share,
                        R.mipmap.icon_report,
                        R.mipmap.icon_save_picture,
                        R.mipmap.icon_pop_dislike
                };
                for (index = 0; index < titles.length; index++) {
                    HashMap<String, String> item = new HashMap<String, String>();
                    item.put("ItemImage", "" + image[index]);
                    item.put("ItemText", titles[index]);
                    items.add(item);
                }
                break;

            // The five share icons and the dislike icon, paired with the share_delete labels.
            case TYPE_DELETE:
                titles = activity.getResources().getStringArray(R.array.share_delete);
                image = new int[]{
                        R.mipmap.icon_wechat_share,
                        R.mipmap.icon_circle_share,
                        R.mipmap.icon_qq_share,
                        R.mipmap.icon_qzon_share,
                        R.mipmap.icon_sina_share,
                        R.mipmap.icon_pop_dislike
                };
                for (index = 0; index < titles.length; index++) {
                    HashMap<String, String> item = new HashMap<String, String>();
                    item.put("ItemImage", "" + image[index]);
                    item.put("ItemText", titles[index]);
                    items.add(item);
                }
                break;

            default:

                break;
        }

        // The adapter reads the items field on each call, so it shows the list built above. The
        // root layout becomes the popup's content here rather than in the constructor.
        shareGrid.setAdapter(new ShareAdapter());
        setContentView(rootLayout);
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        rootLayout = (RelativeLayout) inflater.inflate(R.layout.view_umeng_share, null);
        shareGrid = (GridView) rootLayout.findViewById(R.id.share_grid);
        cancelText = (TextView) rootLayout.findViewById(R.id.cancle_text);
    }

    /**
     * Fires only when this popup has been registered as a listener on an animation, and the
     * dismiss itself is posted to dismissHandler.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        dismissHandler.sendEmptyMessage(0);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

}

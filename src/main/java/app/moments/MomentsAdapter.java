/*
 * Feeds a RecyclerView from a JSONArray of posts. Position 0 is a header showing the current
 * user's background and avatar, and each later position shows the post at index position - 1. A
 * post row marks URLs in its text as blue clickable spans, loads the avatar and images with Glide
 * under the host prefix, and lists likes and comments. Like, comment and report taps go to the
 * fragment. A like toggle edits the post's JSON in place and then rebinds only the like and
 * comment area.
 */
package app.moments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.demo.app.MultiImageView;
import com.demo.app.PYQFragment;
import com.demo.app.PingLunTextView;
import com.demo.app.R;
import com.demo.app.User;
import com.demo.app.UserUtils;
import com.demo.app.ZanTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MomentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header avatar shown when the current user's id is not positive.
     */
    public Drawable placeholder; // 占位图
    /**
     * Posts as JSON objects. Each needs id, content, userName, userAvatar, createTime and urls,
     * and may have zan and pinglun string arrays.
     */
    public JSONArray items;

    /**
     * Month-day only, so a post from any year shows as, for example, 03-07.
     */
    public SimpleDateFormat dateFormat;

    public PYQFragment fragment;

    /**
     * Read from the host string resource and prefixed to every avatar, background and image path,
     * so those paths must be relative to it.
     */
    public String baseUrl;

    public MomentsAdapter(PYQFragment fragment) {
        items = new JSONArray();
        dateFormat = new SimpleDateFormat("MM-dd");
        this.fragment = fragment;

        baseUrl = fragment.getResources().getString(R.string.host);
    }

    /**
     * Scans in order and removes only the first post whose id matches, then refreshes the whole
     * list. An entry that fails to parse is skipped and the scan goes on.
     */
    public void removeItemById(int id) {
        if (items == null) return;
        for (int idx = 0; idx < items.length(); idx++) {
            try {
                JSONObject item = items.getJSONObject(idx);
                if (id == item.getInt("id")) {
                    items.remove(idx);
                    notifyDataSetChanged();
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getItemCount() {
        // The extra slot is the header, so a null or empty list still shows one row.
        if (items == null) return 1;
        return items.length() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is the header and 1 is a post, matching the branch in onCreateViewHolder.
        if (position == 0) return 0;
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder header = (HeaderViewHolder) holder;
            Context context = header.backgroundView.getContext();
            User user = UserUtils.getUser(context);
            // A positive id counts as logged in. Otherwise the avatar falls back to the
            // placeholder and the background is cleared, so a reused header drops its old images.
            if (user.getId() > 0) {
                Glide.with(context)
                        .load(baseUrl + user.getBg())
                        .into(header.backgroundView);
                Glide.with(header.logoView.getContext())
                        .load(baseUrl + user.getAvatar())
                        .into(header.logoView);
            } else {
                header.logoView.setImageDrawable(placeholder);
                header.backgroundView.setImageBitmap(null);
            }
            // The tap handler is set in both branches, so the background reacts even without a
            // user.
            header.backgroundView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.launchImage();
                }
            });
        } else {
            // Shifts past the header: adapter position 3 reads items index 2.
            int index = position - 1;

            MomentsViewHolder viewHolder = (MomentsViewHolder) holder;
            // If a required key is missing, bind stops at that key. The error is only printed, and
            // views that were not yet set keep whatever they showed before.
            try {
                viewHolder.bind(items.getJSONObject(index));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sdk_item_pyq_header, parent, false);
            return new HeaderViewHolder(view);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sdk_item_pyq, parent, false);
        return new MomentsViewHolder(view);
    }

    public final class MomentsViewHolder extends RecyclerView.ViewHolder {

        public TextView jubaoButton; // 举报按钮

        public LinearLayout zanCommentLayout; // 赞和评论容器
        public ImageView zanIcon;        // 赞按钮
        public ZanTextView zanView;   // 赞文字提示
        public ImageView commentIcon;    // 评论按钮
        public PingLunTextView commentView;   // 评论文字提示
        public View divider;             // 赞和评论之间的分割线

        public TextView timeView;
        public TextView contentView;
        public TextView nameView;
        public ImageView logoView;

        public MultiImageView imageList; // 九宫格布局的图片列表

        public MomentsViewHolder(View itemView) {
            super(itemView);
            jubaoButton = itemView.findViewById(R.id.jubao);

            zanView = itemView.findViewById(R.id.zan);
            commentView = itemView.findViewById(R.id.pinglun);
            timeView = itemView.findViewById(R.id.time_tv);
            imageList = itemView.findViewById(R.id.image_list);
            contentView = itemView.findViewById(R.id.content_tv);
            nameView = itemView.findViewById(R.id.name_tv);
            logoView = itemView.findViewById(R.id.logo);
            commentIcon = itemView.findViewById(R.id.pinglun_img);
            zanIcon = itemView.findViewById(R.id.zan_img);
            zanCommentLayout = itemView.findViewById(R.id.zan_pinglun_layout);
            divider = itemView.findViewById(R.id.linglun_line);
        }

        /**
         * Lines run in order and the first missing required key throws, so later views and tap
         * handlers are not set for that row.
         */
        public void bind(final JSONObject item) throws JSONException {

            String content = item.getString("content");
            String name = item.getString("userName");
            String userAvatar = item.getString("userAvatar");
            long createTime = item.getLong("createTime");

            // 内容，将链接部分设为可点击
            SpannableString spannableString = new SpannableString(content);

            // 匹配网址的正则表达式
            String regex = "(https://|http://|www.)[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]";

            // 查找所有的 URL
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(content);
            ArrayList<String> urlList = new ArrayList<>();
            while (matcher.find()) {
                urlList.add(matcher.group());
            }

            int end = 0;
            for (String url : urlList) {
                int start = content.indexOf(url, end);
                end = start + url.length();

                // The click span and the color span share the same range, so the blue text is
                // exactly what can be tapped.
                spannableString.setSpan(new LinkSpan(url), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 可点击链接
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#315efb")), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); // 加上蓝色
            }

            contentView.setText(spannableString);
            contentView.setMovementMethod(LinkMovementMethod.getInstance());//这句必须要加上，否则链接无法点击

            // 其他组件
            nameView.setText(name);
            // createTime is taken as epoch milliseconds and shown in the device's time zone.
            timeView.setText(dateFormat.format(createTime));

            Glide.with(logoView.getContext())
                    .load(baseUrl + userAvatar)
                    .into(logoView);

            // 图片
            String urls = item.getString("urls");
            // Empty text or the literal "null", which is what a JSON null reads as, means the post
            // has no images.
            if (!TextUtils.isEmpty(urls) && !"null".equals(urls)) {
                ArrayList<String> imgUrlList = new ArrayList<>();
                // Comma-separated relative paths: "a.jpg,b.jpg" becomes two URLs, each starting
                // with baseUrl.
                String[] imgArr = urls.split(",");
                for (String img : imgArr) {
                    imgUrlList.add(baseUrl + img);
                }

                imageList.setList(imgUrlList);
                // The listener gets the full list, so the viewer can page through every image of
                // the post.
                imageList.setOnItemClickListener(new ImageClickListener(imgUrlList));
            } else {
                // Clears images left from a reused row.
                imageList.removeAllViews();
            }

            // 设置赞和评论
            bindInteractions(item);

            // 点赞
            zanIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 获取用户
                    User user = UserUtils.getUser(v.getContext());

                    try {
                        // add starts true. It turns false when the user's nickname is already in
                        // zan, and that entry is then removed at once, before fragment.like runs.
                        boolean add = true;
                        JSONArray zanArray;
                        if (!item.isNull("zan")) {
                            zanArray = item.getJSONArray("zan");
                            for (int i = 0; i < zanArray.length(); i++) {
                                String zanNickname = zanArray.getString(i);
                                if (TextUtils.equals(zanNickname, user.getNickname())) {
                                    add = false;
                                    zanArray.remove(i);
                                    break;
                                }
                            }
                        } else {
                            zanArray = new JSONArray();
                            // A null zan gets a new array stored in the item, so the later put
                            // lands in data that bindInteractions reads.
                            item.put("zan", zanArray);
                        }

                        // The nickname is appended and the row redrawn only when like returns
                        // true. item is the same object held in items, so the change lasts across
                        // rebinds.
                        if (fragment.like(item, add)) {
                            if (add)
                                zanArray.put(user.getNickname());
                            bindInteractions(item);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // 评论
            commentIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fragment.showCommentDialog(item);
                }
            });
            
            jubaoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fragment.toJubao(item);
                }
            });
        }

        /**
         * A missing key, JSON null, a value that is not an array, and a zero-length array all
         * count as empty.
         */
        public boolean isArrayEmpty(JSONObject obj, String key) {
            if (obj.isNull(key)) return true;
            try {
                return obj.getJSONArray(key).length() == 0;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return true;
        }

        /**
         * Called from bind and again after a like toggle. The comment list and the like list each
         * show only when non-empty, the divider only when both are non-empty, and the whole
         * container is hidden when both are empty.
         */
        public void bindInteractions(JSONObject item) throws JSONException {
            // 单独处理评论
            if (!isArrayEmpty(item, "pinglun")) {
                JSONArray pinglunArray = item.getJSONArray("pinglun");
                ArrayList<String> pinglunList = new ArrayList<>();
                for (int i = 0; i < pinglunArray.length(); i++) {
                    pinglunList.add(pinglunArray.getString(i));
                }

                commentView.setText(pinglunList);
                commentView.setVisibility(View.VISIBLE);
            } else {
                commentView.setVisibility(View.GONE);
            }

            // 单独处理点赞
            if (!isArrayEmpty(item, "zan")) {
                JSONArray zanArray = item.getJSONArray("zan");

                ArrayList<String> zanList = new ArrayList<>();
                for (int i = 0; i < zanArray.length(); i++) {
                    zanList.add(zanArray.getString(i));
                }

                zanView.setText(zanList);
                zanView.setVisibility(View.VISIBLE);
            } else {
                zanView.setVisibility(View.GONE);
            }

            // 处理中间的分割线
            if (!isArrayEmpty(item, "zan") && !isArrayEmpty(item, "pinglun")) {
                divider.setVisibility(View.VISIBLE);
            } else {
                divider.setVisibility(View.GONE);
            }

            if (isArrayEmpty(item, "pinglun") && isArrayEmpty(item, "zan")) {
                zanCommentLayout.setVisibility(View.GONE);
            } else {
                zanCommentLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Holds only the avatar and background views of the header row.
     */
    public final class HeaderViewHolder extends RecyclerView.ViewHolder {
        public ImageView logoView;
        public ImageView backgroundView;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            logoView = itemView.findViewById(R.id.logo);
            backgroundView = itemView.findViewById(R.id.bg_img);
        }
    }

}

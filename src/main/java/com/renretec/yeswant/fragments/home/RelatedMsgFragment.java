package com.renretec.yeswant.fragments.home;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.renretec.yeswant.R;
import com.renretec.yeswant.manager.AccountManager;
import com.renretec.yeswant.models.Account;
import com.renretec.yeswant.models.MsgComment;
import com.renretec.yeswant.models.MsgNotification;
import com.renretec.yeswant.models.dao.MsgCommentDao;
import com.renretec.yeswant.models.dao.MsgNotificationDao;
import com.renretec.yeswant.utils.ListUtil;
import com.renretec.yeswant.views.adapters.CommonAdapter;
import com.renretec.yeswant.views.adapters.ViewPagerAdapter;
import com.renretec.yeswant.views.adapters.home.msg.MsgCommentAdapter;
import com.renretec.yeswant.views.adapters.home.msg.MsgNotificationAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * "About me" messages of RelatedMsgActivity: the account's new comments and notifications from the
 * local message store, in two pages. Opening them marks them read.
 */
public class RelatedMsgFragment extends HomeFragment {

    @Override
    public int getLayoutId() {
        return R.layout.fragment_live;
    }

    @Override
    public void initView(View view) {
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.view_pager);
        List<View> pages = new ArrayList<View>();
        List<String> titles = new ArrayList<String>();
        List<MsgComment> comments = new ArrayList<MsgComment>();
        List<MsgNotification> notifications = new ArrayList<MsgNotification>();
        Account account = AccountManager.getInstance().getCurrentAccount();
        if (account != null) {
            MsgCommentDao commentDao = new MsgCommentDao();
            MsgNotificationDao notificationDao = new MsgNotificationDao();
            comments.addAll(commentDao.queryUnreadComments(account.getAid(), false));
            notifications.addAll(notificationDao.queryUnreadNotifications(account.getAid(), false));
            for (MsgComment item : comments) {
                item.setIsRead(true);
            }
            commentDao.createOrUpdate(comments);
            for (MsgNotification item : notifications) {
                item.setIsRead(true);
            }
            notificationDao.createOrUpdate(notifications);
        }
        pages.add(createPage(new MsgCommentAdapter(this, comments), comments));
        titles.add("评论");
        pages.add(createPage(new MsgNotificationAdapter(this, notifications), notifications));
        titles.add("通知");
        viewPager.setAdapter(new ViewPagerAdapter(pages, titles));
        ((SlidingTabLayout) view.findViewById(R.id.tab_layout)).setViewPager(viewPager);
    }

    private View createPage(CommonAdapter adapter, List items) {
        View page = LayoutInflater.from(getActivity()).inflate(R.layout.common_viewpager_list, null);
        page.findViewById(R.id.find_swiperefreshlayout_nice_decoration).setEnabled(false);
        RecyclerView recyclerView = (RecyclerView) page.findViewById(R.id.find_tab_rv_nice_decoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        if (ListUtil.isEmpty(items)) {
            page.findViewById(R.id.nodata_layout).setVisibility(View.VISIBLE);
            page.findViewById(R.id.nodata_img).setBackgroundResource(R.mipmap.nodata_icon14);
        }
        return page;
    }
}

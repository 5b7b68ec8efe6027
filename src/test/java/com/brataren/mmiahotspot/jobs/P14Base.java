package com.brataren.mmiahotspot.jobs;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.bean.User;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.google.gson.Gson;

/** Small helpers shared by the tests of part 14 (jobs J19–J27). */
abstract class P14Base extends JobTestBase {

    /** Signs in user u1 as the app's user store keeps it. */
    static void login() {
        User user = new Gson().fromJson("{\"userId\":\"u1\",\"nickName\":\"Me\"}", User.class);
        UserPrefs.saveUser(app(), user, "13800000000", "phone");
    }

    /** Lets the app run until it has sent no request for path for 300 ms (a list paging itself to a full screen). */
    void quiet(String path) {
        int n;
        do {
            n = requests(path).size();
            settle(300);
        } while (requests(path).size() != n);
    }

    /** The view with id in the list row at position (laid out on demand). */
    static View row(RecyclerView list, int position, int id) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 10000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) throw new AssertionError("no row " + position);
        return holder.itemView.findViewById(id);
    }
}

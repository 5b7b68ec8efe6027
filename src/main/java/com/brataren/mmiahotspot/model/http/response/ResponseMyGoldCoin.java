/*
 * Collects everything shown on a gold coin screen in one object: counters, boolean flags, URLs,
 * several lists and two single beans, all on top of ResponseBase. Every member is a plain field
 * with a getter and setter and no logic, so values pass through exactly as stored. Unset ints read
 * 0, unset booleans false and unset references null. This class alone cannot tell an unset value
 * from a real zero or false.
 */
package com.brataren.mmiahotspot.model.http.response;

import com.brataren.mmiahotspot.bean.AdvancedBean;
import com.brataren.mmiahotspot.bean.BannerCoinBean;
import com.brataren.mmiahotspot.bean.RookieListBean;
import com.brataren.mmiahotspot.bean.SignListBean;

import java.util.List;

public class ResponseMyGoldCoin extends ResponseBase {
    /**
     * goldSum and signNum are plain ints with no range check; negative values pass through
     * unchanged.
     */
    private int goldSum;
    /**
     * The flags receive, lottery, remind and rookie use is-prefixed getters, as the JavaBeans
     * convention does for primitive boolean fields.
     */
    private boolean receive;
    private boolean lottery;
    private String htmlUrl;
    private List<SignListBean> signList;
    /**
     * rookieList, dailyList and especiallyList share the element type RookieListBean, so a bean
     * can move between them without conversion; especially below holds a single RookieListBean
     * rather than a list.
     */
    private List<RookieListBean> rookieList;
    private List<RookieListBean> dailyList;
    /**
     * activityList holds BannerCoinBean items, a different element type from the other lists.
     */
    private List<BannerCoinBean> activityList;
    private boolean remind;
    private String mallUrl;
    private boolean rookie;
    private AdvancedBean advanced;
    private List<RookieListBean> especiallyList;
    private RookieListBean especially;
    private int signNum;

    public List<RookieListBean> getEspeciallyList() {
        return especiallyList;
    }

    public void setEspeciallyList(List<RookieListBean> especiallyList) {
        this.especiallyList = especiallyList;
    }

    public List<BannerCoinBean> getActivityList() {
        return activityList;
    }

    public void setActivityList(List<BannerCoinBean> activityList) {
        this.activityList = activityList;
    }

    public int getGoldSum() {
        return goldSum;
    }

    public void setGoldSum(int goldSum) {
        this.goldSum = goldSum;
    }

    public boolean isReceive() {
        return receive;
    }

    public void setReceive(boolean receive) {
        this.receive = receive;
    }

    public boolean isLottery() {
        return lottery;
    }

    public void setLottery(boolean lottery) {
        this.lottery = lottery;
    }

    public String getHtmlUrl() {
        return htmlUrl;
    }

    public void setHtmlUrl(String htmlUrl) {
        this.htmlUrl = htmlUrl;
    }

    public List<SignListBean> getSignList() {
        return signList;
    }

    public void setSignList(List<SignListBean> signList) {
        this.signList = signList;
    }

    public List<RookieListBean> getRookieList() {
        return rookieList;
    }

    public void setRookieList(List<RookieListBean> rookieList) {
        this.rookieList = rookieList;
    }

    public List<RookieListBean> getDailyList() {
        return dailyList;
    }

    public void setDailyList(List<RookieListBean> dailyList) {
        this.dailyList = dailyList;
    }

    public boolean isRemind() {
        return remind;
    }

    public void setRemind(boolean remind) {
        this.remind = remind;
    }

    public int getSignNum() {
        return signNum;
    }

    public void setSignNum(int signNum) {
        this.signNum = signNum;
    }

    public String getMallUrl() {
        return mallUrl;
    }

    public void setMallUrl(String mallUrl) {
        this.mallUrl = mallUrl;
    }

    public boolean isRookie() {
        return rookie;
    }

    public void setRookie(boolean rookie) {
        this.rookie = rookie;
    }

    public AdvancedBean getAdvanced() {
        return advanced;
    }

    public void setAdvanced(AdvancedBean advanced) {
        this.advanced = advanced;
    }

    public RookieListBean getEspecially() {
        return especially;
    }

    public void setEspecially(RookieListBean especially) {
        this.especially = especially;
    }
}

/*
 * Keeps the order, wallet, account, session, product and merchant objects of a payment flow, plus
 * three item lists, in one lazily created shared instance. mergeOrderData copies the parts of a
 * PayResponse and mergeProfile those of a ChargeListResponse. Each part is replaced only when the
 * response carries a non-null value, so a later response that lacks it keeps the earlier value.
 * The string and amount getters return "" or 0 when their holder object is missing, and the list
 * getters create an empty list on demand. reset() drops the instance, so the next getInstance()
 * starts empty.
 */
package com.fentenix.interfaces.cache;

import com.fentenix.interfaces.response.BalanceInfo;
import com.fentenix.interfaces.response.CustomerServiceInfo;
import com.fentenix.interfaces.response.EmptyResponse;
import com.fentenix.interfaces.response.GoodsInfo;
import com.fentenix.interfaces.response.LinkInfo;
import com.fentenix.interfaces.response.RechargeItem;
import com.fentenix.interfaces.response.RechargeOption;
import com.fentenix.interfaces.response.SessionInfo;
import com.fentenix.interfaces.response.TempTokenInfo;
import com.fentenix.interfaces.network.protocol.response.ChargeListResponse;
import com.fentenix.interfaces.network.protocol.response.PayResponse;

import java.util.ArrayList;

/**
 * 订单综合信息缓存
 */
public class PaymentCache {

    /**
     * Holder objects start null and stay null until a merge or setter supplies one; the getters
     * below turn a null holder into "" or 0.
     */
    GoodsInfo order;
    BalanceInfo wallet;
    SessionInfo account;
    TempTokenInfo session;
    CustomerServiceInfo product;
    LinkInfo merchant;
    /**
     * Raw ArrayLists filled by the array setters below: itemList and detailList take RechargeItem
     * entries, and extraList takes RechargeOption entries.
     */
    ArrayList itemList;
    ArrayList extraList;
    ArrayList detailList;
    EmptyResponse extra;

    private static PaymentCache instance;

    /**
     * Creates the shared instance on the first call and again after reset(), so data cached before
     * a reset is not seen afterwards.
     */
    public static PaymentCache getInstance() {
        if (null == instance) {
            instance = new PaymentCache();
        }

        return instance;
    }

    /** 全部置空 */
    public static synchronized void reset() {
        // Dropping the reference discards every cached field at once, but code still holding the
        // old instance keeps reading its data.
        instance = null;
    }

    /** 合并PayResponse中的字段 */
    public void mergeOrderData(PayResponse result) {

        // A null response is ignored and leaves all cached data unchanged.
        if (result == null) {
            return;
        }

        // getOrder
        if (null != result.getOrder()) {
            // Writes go through getInstance(), so they land on the current shared instance, which
            // is this one unless reset() has replaced it.
            PaymentCache.getInstance().setOrder(result.getOrder());
        }

        // getItemList
        if (null != result.getItemList()) {
            // The array's elements are copied into the cached list, replacing its previous
            // contents; see setItemList.
            PaymentCache.getInstance().setItemList(result.getItemList());
        }

        // getWallet
        if (null != result.getWallet()) {
            PaymentCache.getInstance().setWallet(result.getWallet());
        }

        // getExtraList
        if (null != result.getExtraList()) {
            PaymentCache.getInstance().setExtraList(result.getExtraList());
        }

        // getMerchant
        if (null != result.getMerchant()) {
            PaymentCache.getInstance().setMerchant(result.getMerchant());
        }

        // getAccount
        if (null != result.getAccount()) {
            PaymentCache.getInstance().setAccount(result.getAccount());
        }

        // getSession
        if (null != result.getSession()) {
            PaymentCache.getInstance().setSession(result.getSession());
        }

        // getProduct
        if (null != result.getProduct()) {
            PaymentCache.getInstance().setProduct(result.getProduct());
        }


    }

    /**
     * Refreshes account, session, product and the detail and extra lists; parts absent from the
     * response keep their cached values. The two lists are written to this object directly, not
     * through getInstance().
     */
    public void mergeProfile(ChargeListResponse result) {

        if (result == null) {
            return;
        }
        // getAccount
        if (null != result.getAccount()) {
            PaymentCache.getInstance().setAccount(result.getAccount());
        }

        // getSession
        if (null != result.getSession()) {
            PaymentCache.getInstance().setSession(result.getSession());
        }

        // getProduct
        if (null != result.getProduct()) {
            PaymentCache.getInstance().setProduct(result.getProduct());
        }

        // Detail List
        if (null != result.getDetailList()) {
            setDetailList(result.getDetailList());
        }

        // Extra List
        if (null != result.getExtraList()) {
            setExtraList(result.getExtraList());
        }
    }

    public void setWallet(BalanceInfo wallet) {

        if (null != wallet) {
            this.wallet = wallet;
        }
    }

    public void setAccount(SessionInfo account) {

        if (null != account) {
            this.account = account;
        }
    }

    public void setProduct(CustomerServiceInfo product) {

        // There is no null check here, unlike the other single-object setters, so passing null
        // clears the product and makes getIconUrl, getServiceQq and getHelpUrl return "".
        this.product = product;
    }

    public void setExtra(EmptyResponse extra) {

        if (null != extra) {
            this.extra = extra;
        }
    }

    public void setMerchant(LinkInfo merchant) {

        if (null != merchant) {
            this.merchant = merchant;
        }
    }

    public void setOrder(GoodsInfo order) {

        if (null != order) {
            this.order = order;
        }
    }

    public void setSession(TempTokenInfo session) {

        if (null != session) {
            this.session = session;
        }
    }

    public void setItemList(RechargeItem[] itemList) {

        if (null == itemList) {
            return;
        }

        // The list is cleared and refilled in place rather than replaced, so a list returned
        // earlier by getItemList() sees the new items. An empty array leaves the list empty, while
        // a null array changes nothing.
        if (null != this.itemList) {
            this.itemList.clear();
        } else {
            this.itemList = new ArrayList();
        }

        for (int i = 0; i < itemList.length; i++) {
            this.itemList.add(itemList[i]);
        }
    }

    /**
     * Same in-place replacement as setItemList. Both merge methods call it, so whichever response
     * is merged last decides the list.
     */
    public void setExtraList(RechargeOption[] extraList) {

        if (null == extraList) {
            return;
        }

        if (null != this.extraList) {
            this.extraList.clear();
        } else {
            this.extraList = new ArrayList();
        }

        for (int i = 0; i < extraList.length; i++) {
            this.extraList.add(extraList[i]);
        }
    }

    /**
     * Same in-place replacement as setItemList, fed from ChargeListResponse by mergeProfile.
     */
    public void setDetailList(RechargeItem[] detailList) {

        if (null == detailList) {
            return;
        }

        if (null != this.detailList) {
            this.detailList.clear();
        } else {
            this.detailList = new ArrayList();
        }

        for (int i = 0; i < detailList.length; i++) {
            this.detailList.add(detailList[i]);
        }
    }

    /**
     * Stores the new empty list it creates, so the caller holds the same live list that later
     * setExtraList calls refill.
     */
    public ArrayList getExtraList() {
        if (null == extraList) {
            extraList = new ArrayList();
        }

        return extraList;
    }

    public ArrayList getItemList() {
        if (null == itemList) {
            itemList = new ArrayList();
        }

        return itemList;
    }

    public ArrayList getDetailList() {
        if (null == detailList) {
            detailList = new ArrayList();
        }

        return detailList;
    }

    public String getMerchantName() {
        if (null == merchant) {
            return "";
        }

        // The "" fallback covers only a missing merchant; title itself is returned as stored.
        return merchant.title;
    }

    public String getGoodsName() {
        if (null == order) {
            return "";
        }

        return order.goodsName;
    }

    public String getGoodsId() {
        if (null == order) {
            return "";
        }

        return order.goodsId;
    }

    /**
     * A missing order also yields 0, so callers cannot tell it apart from an order whose price is
     * 0.
     */
    public long getOrderAmount() {
        if (null == order) {
            return 0;
        }

        return order.price;
    }

    public String getTransId() {
        if (order == null) {
            return "";
        }

        return order.transId;
    }

    /**
     * Reads sessionId from the account field, a SessionInfo, not from the session field.
     */
    public String getSessionId() {
        if (account == null) {
            return "";
        }

        return account.sessionId;
    }

    /**
     * loginName comes from the session field, which holds the TempTokenInfo.
     */
    public String getLoginName() {
        if (null == session) {
            return "";
        }

        return session.loginName;
    }

    public String getIconUrl() {
        if (product == null) {
            return "";
        }

        return product.iconUrl;
    }

    /**
     * The balance is the wallet's virtualCoin value, or 0 when no wallet has been merged.
     */
    public long getBalance() {
        if (null == wallet) {
            return 0;
        }

        return wallet.virtualCoin;
    }

    public String getWalletStatus() {

        if (null == wallet) {
            return "";
        }

        return wallet.status;
    }

    /**
     * The product object also backs getIconUrl and getHelpUrl, so all three fall back to ""
     * together when no product is cached.
     */
    public String getServiceQq() {
        if (product == null) {
            return "";
        }

        return product.qq;
    }

    public String getHelpUrl() {
        if (product == null) {
            return "";
        }

        return product.helpUrl;
    }
}

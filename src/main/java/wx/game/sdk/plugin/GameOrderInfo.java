/*
 * Mutable holder for one order: the game's and the SDK's order ids, product, a custom game
 * parameter, goods name and an integer amount. Values are set field by field with no checks, and
 * toString prints them all.
 */
package wx.game.sdk.plugin;

/**
 * 游戏订单信息; amount is in fen (分).
 */
public class GameOrderInfo {
    private String gameOrderId;
    /**
     * Has a setter but no getter, as does gameCustomParma; outside this class both are seen only
     * through toString.
     */
    private String sdkOrderId;
    private String productId;
    private String gameCustomParma;
    private String goodsName;
    /**
     * Going by the class note on fen, 6 yuan would be stored as 600.
     */
    private int amount;

    public String getGameOrderId() {
        return gameOrderId;
    }

    public void setGameOrderId(String gameOrderId) {
        this.gameOrderId = gameOrderId;
    }

    public void setSdkOrderId(String sdkOrderId) {
        this.sdkOrderId = sdkOrderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setGameCustomParma(String gameCustomParma) {
        this.gameCustomParma = gameCustomParma;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    @Override
    public String toString() {
        // Unset text fields print as null and the amount as its raw integer.
        return "GameOrderInfo{gameOrderId=" + gameOrderId + ", sdkOrderId=" + sdkOrderId + ", productId=" + productId
                + ", gameCustomParma=" + gameCustomParma + ", goodsName=" + goodsName + ", amount=" + amount + "}";
    }
}

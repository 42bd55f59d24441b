/*
 * Mutable record of a player's role as the game reports it: role id, name and level, the zone, and
 * vip, balance, coin and diamond values. Nothing is validated; unset text stays null and unset
 * numbers stay 0.
 */
package wx.game.sdk.plugin;

/**
 * 游戏角色信息
 */
public class GameRoleData {
    private String roleId;
    private String roleName;
    private int roleLevel;
    private String zoneId;
    private String zoneName;
    /**
     * vip, balance, coin and diamond have setters only, so other code sees them just through
     * toString.
     */
    private int vip;
    private int balance;
    private int coin;
    private int diamond;

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    @Override
    public String toString() {
        // Fields print in declaration order with ", " between them, giving text such as roleId=r9,
        // roleName=Hero, roleLevel=12; reordering the fields changes that text.
        return "GameRoleData{roleId=" + roleId + ", roleName=" + roleName + ", roleLevel=" + roleLevel + ", zoneId=" + zoneId
                + ", zoneName=" + zoneName + ", vip=" + vip + ", balance=" + balance + ", coin=" + coin + ", diamond=" + diamond + "}";
    }
}

/*
 * Describes one red packet: its amount, its id and whether it has been claimed. Only the amount
 * has a setter here, so the id and the claim flag are filled in some other way.
 */
package hzy.app.networklibrary.basbean;

/**
 * 红包信息
 */
public class RedPacketInfo {

    //金额
    private double money;

    public double getMoney() {
        return money;
    }

    public void setMoney(double money) {
        this.money = money;
    }

    //红包id
    private int redPacketId;

    public int getRedPacketId() {
        return redPacketId;
    }

    //是否已领取：0 未领取
    private int isDrawDown;

    /**
     * Any value other than 0 counts as claimed only by convention; this class does not check the
     * value.
     */
    public int getIsDrawDown() {
        return isDrawDown;
    }
}

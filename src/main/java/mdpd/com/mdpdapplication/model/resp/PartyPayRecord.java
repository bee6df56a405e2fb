/*
 * Describes one payment entry: the paying user, the amount, the creation time and a linked buy
 * record id. It can be built empty and filled through setters, or built in one step with the
 * five-argument constructor.
 */
package mdpd.com.mdpdapplication.model.resp;

import java.util.Date;

public class PartyPayRecord {
    /**
     * Boxed types let id, user_id and create_time be null, which Party's int fields cannot be.
     */
    private Long id;
    private Integer user_id;
    /**
     * The amount is kept as a String, so callers must parse it before any arithmetic.
     */
    private String payamount;
    private Date create_time;
    private String buy_record_id;

    public PartyPayRecord(Long id, Integer user_id, String payamount, Date create_time,
                          String buy_record_id) {
        this.id = id;
        this.user_id = user_id;
        this.payamount = payamount;
        this.create_time = create_time;
        this.buy_record_id = buy_record_id;
    }

    public String getBuy_record_id() {
        return buy_record_id;
    }

    public Date getCreate_time() {
        return create_time;
    }

    public Long getId() {
        return id;
    }

    public String getPayamount() {
        return payamount;
    }

    public Integer getUser_id() {
        return user_id;
    }

    public void setBuy_record_id(String buy_record_id) {
        this.buy_record_id = buy_record_id;
    }

    public void setCreate_time(Date create_time) {
        this.create_time = create_time;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPayamount(String payamount) {
        this.payamount = payamount;
    }

    public void setUser_id(Integer user_id) {
        this.user_id = user_id;
    }

    public PartyPayRecord() {
    }
}

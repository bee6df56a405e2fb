/*
 * Links a burned record to a message id using a boxed Long and Integer, so both fields can be
 * null.
 */
package mdpd.com.mdpdapplication.model.resp;

public class MessageBurnedRecord {
    private Long id;
    private Integer message_id;

    public MessageBurnedRecord() {
    }

    public Long getId() {
        return id;
    }

    public Integer getMessage_id() {
        return message_id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setMessage_id(Integer message_id) {
        this.message_id = message_id;
    }

    public MessageBurnedRecord(Long id, Integer message_id) {
        this.id = id;
        this.message_id = message_id;
    }

    /**
     * Takes an int, which Java autoboxes into message_id, and leaves id null.
     */
    public MessageBurnedRecord(int message_id) {
        this.message_id = message_id;
    }
}

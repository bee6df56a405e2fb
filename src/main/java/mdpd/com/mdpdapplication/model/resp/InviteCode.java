/*
 * An invite code record with private fields and no getters, setters or constructors of its own.
 */
package mdpd.com.mdpdapplication.model.resp;

public class InviteCode {
    private int id;
    private String invite_code;
    private int user_id;
    private String created_time;
    private String end_time;
}

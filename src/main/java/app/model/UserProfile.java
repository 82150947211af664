/*
 * Six private string fields for a user's identity and contact details.
 */
package app.model;

public class UserProfile {
    private String userId;
    private String mobileNo;
    private String userName;
    private String certificateType;
    private String certificateNo;
    private String email;
}

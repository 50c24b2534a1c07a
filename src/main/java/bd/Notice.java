/*
 * A mutable holder for a notice's message and type, read and written through plain getters and
 * setters.
 */
package bd;

public class Notice {
    private String message;
    private String type;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

/*
 * A static slot holding the current UserModel, shared across the app.
 */
package data;

import model.UserModel;

public class AppData {
    public static UserModel userModel;
}

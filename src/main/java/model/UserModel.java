package model;

/** The user of this app run; LoginActivity makes a fresh one on each launch. */
public class UserModel {
}

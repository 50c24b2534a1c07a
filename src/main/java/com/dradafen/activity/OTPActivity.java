package com.dradafen.activity;

/** A screen the login screen opens; like CustomActivity, it shows its title. */
public class OTPActivity extends CustomActivity {
}

package o5;

import d5.v_2;

import java.io.Serializable;

public abstract class d_2 extends v_2 implements Serializable {

    public static final class a_2 extends d_2 {
    }
}

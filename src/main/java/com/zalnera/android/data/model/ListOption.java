package com.zalnera.android.data.model;

public class ListOption {

    /**
     * Only name has a default. type, state and order are boxed and start null, not 0.
     */
    private String name = "";

    private Integer type;

    private Integer state;

    private Integer order;

    private String value;

    private String label;

    private String key;

    /**
     * Boxed constants; compare them with equals, because == on Integer compares references.
     */
    public static final Integer VALUE_0 = 0;
    public static final Integer VALUE_1 = 1;
    public static final Integer VALUE_2 = 2;
    public static final Integer VALUE_3 = 3;
    public static final Integer VALUE_4 = 4;

    /**
     * @param type the type to set
     */
    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * @param name the name to set
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @param state the state to set
     */
    public void setState(Integer state) {
        this.state = state;
    }

    /**
     * @param key the key to set
     */
    public void setKey(String key) {
        this.key = key;
    }

    /**
     * @param order the order to set
     */
    public void setOrder(Integer order) {
        this.order = order;
    }

    /**
     * @param value the value to set
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * @param label the label to set
     */
    public void setLabel(String label) {
        this.label = label;
    }

}

/*
 * Holds an item class and the arguments passed to each new instance of it.
 */
package com.iflytek.phoneshow.adapter;

final class ItemFactory {

    public Class<?> itemClass;
    public Object[] args;

    public ItemFactory(Class<?> itemClass, Object[] args) {
        super();

        this.itemClass = itemClass;
        this.args = args;
    }

}

package com.example.addonsforminecraft;

/**
 * An entry of the drawer's menu list.
 */
public class item_menu {
}

/*
 * Declares an empty class with no members or behaviour.
 */
package com.zensatra.dnd.basic;

public class XmtLoginActivity {
}

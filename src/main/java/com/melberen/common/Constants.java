/*
 * Declares no fields, constructors or methods, so it holds no values.
 */
package com.melberen.common;

public final class Constants {
}

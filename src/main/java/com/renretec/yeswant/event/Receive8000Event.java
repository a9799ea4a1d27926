/*
 * Declares no fields or methods, so an instance carries only its type.
 */
package com.renretec.yeswant.event;

public class Receive8000Event {
}

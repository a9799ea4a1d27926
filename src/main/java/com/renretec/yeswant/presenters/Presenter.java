/*
 * Empty base type for presenters; it carries no state or behaviour.
 */
package com.renretec.yeswant.presenters;

public abstract class Presenter {
}

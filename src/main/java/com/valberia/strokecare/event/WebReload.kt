package com.valberia.strokecare.event

/**
 * Posted on EventBus when the page asks for a reload; each web fragment whose current URL contains
 * event reloads. A null or empty event reloads nothing.
 */
class WebReload(val event: String?)

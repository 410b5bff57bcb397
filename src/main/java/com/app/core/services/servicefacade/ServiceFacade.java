/*
 * Contract for a service facade with a single purge operation.
 */
package com.app.core.services.servicefacade;

public interface ServiceFacade {

    public void purge();

}

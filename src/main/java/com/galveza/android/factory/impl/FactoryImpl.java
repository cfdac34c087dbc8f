/*
 * Implements the OatosBusiness factory by constructing each server or handler with the service URL
 * read from ServiceURL at call time. The class keeps no fields, so every creator call yields an
 * independent object and one factory instance serves as well as another.
 */
package com.galveza.android.factory.impl;

import com.galveza.android.app.config.ServiceURL;
import com.galveza.android.factory.OatosBusiness;
import com.galveza.business.server.ColleagueServer;
import com.galveza.business.server.EntDiskHistoryServer;
import com.galveza.business.server.EntDiskServer;
import com.galveza.business.server.EntServer;
import com.galveza.business.server.FavoriteServer;
import com.galveza.business.server.MessageServer;
import com.galveza.business.server.PersonDiskServer;
import com.galveza.business.server.RemindServer;
import com.galveza.business.server.ResourceServer;
import com.galveza.business.server.ShareLinkServer;
import com.galveza.business.server.UserServer;
import com.galveza.business.server.VideoConferenceServer;
import com.galveza.business.server.WebServiceServer;
import com.galveza.business.server.handler.EntServerHandler;
import com.galveza.business.server.handler.UserServerHandler;

/**
 * Package-private, so code outside this package reaches it only through
 * OatosBusinessFactory.create, typed as OatosBusiness.
 */
class FactoryImpl implements OatosBusiness {
    
    FactoryImpl(Object... params) {
    
    }
    /**
     * Every creator below follows the same pattern; adding a server type means adding its method
     * to OatosBusiness and a matching override here that returns a new instance built from
     * ServiceURL.getServiceURL().
     */
    @Override
    public UserServerHandler createUserServerHandler() {
        // The URL is fetched on each call rather than cached, so an object created after
        // ServiceURL changes gets the new value, while objects made earlier were built with the
        // earlier one.
        return new UserServerHandler(ServiceURL.getServiceURL());
    }

    @Override
    public EntServerHandler createEntServerHandler() {
        return new EntServerHandler(ServiceURL.getServiceURL());
    }

    @Override
    public UserServer createUserServer() {
        return new UserServer(ServiceURL.getServiceURL());
    }

    @Override
    public ColleagueServer createColleagueServer() {
        return new ColleagueServer(ServiceURL.getServiceURL());
    }

    @Override
    public MessageServer createMessageServer() {
        return new MessageServer(ServiceURL.getServiceURL());
    }

    @Override
    public RemindServer createRemindServer() {
        return new RemindServer(ServiceURL.getServiceURL());
    }

    @Override
    public VideoConferenceServer createVideoConferenceServer() {
        return new VideoConferenceServer(ServiceURL.getServiceURL());
    }

    @Override
    public EntDiskServer createEntDiskServer() {
        return new EntDiskServer(ServiceURL.getServiceURL());
    }

    @Override
    public PersonDiskServer createPersonDiskServer() {
        return new PersonDiskServer(ServiceURL.getServiceURL());
    }

    @Override
    public EntServer createEntServer() {
        return new EntServer(ServiceURL.getServiceURL());
    }

    @Override
    public FavoriteServer createFavoriteServer() {
        return new FavoriteServer(ServiceURL.getServiceURL());
    }

    @Override
    public ShareLinkServer createShareLinkServer() {
        return new ShareLinkServer(ServiceURL.getServiceURL());
    }

    @Override
    public WebServiceServer createWebServiceServer() {
        return new WebServiceServer(ServiceURL.getServiceURL());
    }

    @Override
    public EntDiskHistoryServer createEntDiskHistoryServer() {
        return new EntDiskHistoryServer(ServiceURL.getServiceURL());
    }

    @Override
    public ResourceServer createResourceServer() {
        return new ResourceServer(ServiceURL.getServiceURL());
    }

}

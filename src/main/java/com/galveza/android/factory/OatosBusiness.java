/*
 * Declares a factory contract with one creator method for each business server or handler type, so
 * callers get server clients through one interface instead of constructing them.
 * OatosBusinessFactory.create returns the FactoryImpl implementation, which builds every object
 * against the URL from ServiceURL.getServiceURL().
 */
package com.galveza.android.factory;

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

public interface OatosBusiness {
    /**
     * In FactoryImpl each creator returns a new object on every call, so a caller that wants to
     * reuse a client must keep the returned reference itself.
     */
    public UserServerHandler createUserServerHandler();
    
    public EntServerHandler createEntServerHandler();
    
    public UserServer createUserServer();
    
    public ColleagueServer createColleagueServer();
    
    public MessageServer createMessageServer();
    
    public RemindServer createRemindServer();
    
    public VideoConferenceServer createVideoConferenceServer();
    
    public EntDiskServer createEntDiskServer();
    
    public PersonDiskServer createPersonDiskServer();
    
    public EntServer createEntServer();
    
    public FavoriteServer createFavoriteServer();
    
    public ShareLinkServer createShareLinkServer();
    
    public WebServiceServer createWebServiceServer();
    
    public EntDiskHistoryServer createEntDiskHistoryServer();
    
    public ResourceServer createResourceServer();
}

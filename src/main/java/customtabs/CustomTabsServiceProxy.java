/*
 * Client-side Binder proxy in which each method packs its arguments into a Parcel, sends it to the
 * remote object with a fixed transaction code and unpacks the reply. Every call follows the same
 * order: write the interface token, write the arguments, transact, call readException, then read
 * one int. The remote side reads fields in that same order, so reordering or adding writes breaks
 * the call. Both parcels come from the pool and go back to it in a finally block, even when
 * transact or readException throws, and remote must be set before any call.
 */
package customtabs;

import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import ipc.ParcelHelper;

import java.util.ArrayList;

import tabs.CallbackBinder;
import tabs.CustomTabsCallback;

public final class CustomTabsServiceProxy implements CustomTabsService {
    
    /**
     * Binder of the remote service. Every method sends through it, and asBinder returns it as is.
     */
    public IBinder remote;

    public boolean notifyWithExtras(CustomTabsCallback callback, Bundle extras) throws RemoteException {
        // data carries the request and reply receives the answer. Both are pooled objects that
        // must not be used after recycle.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean bool;
        try {
            // The token lets the remote side check that the caller uses the same interface
            // descriptor before it reads further.
            data.writeInterfaceToken(CustomTabsService.DESCRIPTOR);
            data.writeStrongInterface(callback);
            ParcelHelper.writeTypedObject(data, extras);
            // The code selects the remote method. Flag 0 makes the call two-way, so it blocks
            // until reply is filled.
            remote.transact(13, data, reply, 0);
            // Rethrows any exception the remote side wrote into the reply, before any result is
            // read.
            reply.readException();
            // The result travels as an int, where any nonzero value means true and 0 means false.
            bool = (reply.readInt() != 0);
        } finally {
            reply.recycle();
            data.recycle();
        }
        return bool;
    }

    @Override
    public final IBinder asBinder() {
        return this.remote;
    }

    public boolean prefetchUrls(CustomTabsCallback callback, Uri url, Bundle extras, ArrayList otherLikelyBundles)
            throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean bool;
        try {
            data.writeInterfaceToken(CustomTabsService.DESCRIPTOR);
            data.writeStrongInterface(callback);
            ParcelHelper.writeTypedObject(data, url);
            ParcelHelper.writeTypedObject(data, extras);
            // The list is sent as a count followed by each element, so the remote side knows how
            // many to read. An empty list writes only a 0.
            data.writeInt(otherLikelyBundles.size());
            int i = 0;
            // k holds the size read once, and the loop writes elements 0 to k-1 in order.
            for (int k = otherLikelyBundles.size(); i < k; i++)
                ParcelHelper.writeTypedObject(data, (Parcelable) otherLikelyBundles.get(i));
            this.remote.transact(4, data, reply, 0);
            reply.readException();
            bool = (reply.readInt() != 0);
        } finally {
            reply.recycle();
            data.recycle();
        }
        return bool;
    }

    public boolean startSession(CustomTabsCallback callback) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean bool;
        try {
            data.writeInterfaceToken(CustomTabsService.DESCRIPTOR);
            data.writeStrongInterface(callback);
            this.remote.transact(3, data, reply, 0);
            reply.readException();
            bool = (reply.readInt() != 0);
        } finally {
            reply.recycle();
            data.recycle();
        }
        return bool;
    }

    /**
     * Unlike the other methods, this one returns the reply int as is instead of turning it into a
     * boolean. Returning inside try still runs the finally before the value leaves.
     */
    public int requestCommand(CustomTabsCallback callback, String command, Bundle extras) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(CustomTabsService.DESCRIPTOR);
            data.writeStrongInterface(callback);
            data.writeString(command);
            ParcelHelper.writeTypedObject(data, extras);
            this.remote.transact(8, data, reply, 0);
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public boolean checkUri(CustomTabsCallback callback, Uri uri) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean bool;
        try {
            data.writeInterfaceToken(CustomTabsService.DESCRIPTOR);
            data.writeStrongInterface(callback);
            ParcelHelper.writeTypedObject(data, uri);
            this.remote.transact(7, data, reply, 0);
            reply.readException();
            bool = (reply.readInt() != 0);
        } finally {
            reply.recycle();
            data.recycle();
        }
        return bool;
    }

    public boolean launchUrl(CustomTabsCallback callback, Uri url, Bundle extras) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean bool;
        try {
            data.writeInterfaceToken(CustomTabsService.DESCRIPTOR);
            data.writeStrongInterface(callback);
            ParcelHelper.writeTypedObject(data, url);
            ParcelHelper.writeTypedObject(data, extras);
            this.remote.transact(11, data, reply, 0);
            reply.readException();
            bool = (reply.readInt() != 0);
        } finally {
            reply.recycle();
            data.recycle();
        }
        return bool;
    }

    public boolean bindSessionToken(CustomTabsCallback callback, CallbackBinder callbackBinder, Bundle extras)
            throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean bool;
        try {
            data.writeInterfaceToken(CustomTabsService.DESCRIPTOR);
            data.writeStrongInterface(callback);
            // The second binder is written with writeStrongBinder after the callback interface, in
            // the order the remote side reads them.
            data.writeStrongBinder(callbackBinder);
            ParcelHelper.writeTypedObject(data, extras);
            this.remote.transact(14, data, reply, 0);
            reply.readException();
            bool = (reply.readInt() != 0);
        } finally {
            reply.recycle();
            data.recycle();
        }
        return bool;
    }

    public boolean notifyNavigation(CustomTabsCallback callback, int navigationEvent, Uri uri, Bundle extras)
            throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean bool;
        try {
            data.writeInterfaceToken(CustomTabsService.DESCRIPTOR);
            data.writeStrongInterface(callback);
            // The navigation event int is written before the Uri and extras, and the remote side
            // must read them in that order.
            data.writeInt(navigationEvent);
            ParcelHelper.writeTypedObject(data, uri);
            ParcelHelper.writeTypedObject(data, extras);
            this.remote.transact(9, data, reply, 0);
            reply.readException();
            bool = (reply.readInt() != 0);
        } finally {
            reply.recycle();
            data.recycle();
        }
        return bool;
    }

    /**
     * Sends only a long of 0 after the token, using code 2, and reports whether the reply int is
     * nonzero.
     */
    public boolean isAvailable() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        boolean bool1 = false;
        boolean bool2 = false;
        try {
            data.writeInterfaceToken(CustomTabsService.DESCRIPTOR);
            data.writeLong(0L);
            this.remote.transact(2, data, reply, 0);
            reply.readException();
            // Both locals stay false unless the reply int is nonzero. An exception from transact
            // or readException leaves the method before the return.
            if (reply.readInt() != 0)
                bool2 = true;
            bool1 = bool2;
        } finally {
            reply.recycle();
            data.recycle();
        }
        return bool1;
    }
}

package com.radiusnetworks.flybuy.sdk.di

import android.content.Context

import com.radiusnetworks.flybuy.sdk.data.customer.CustomersDataStore
import com.radiusnetworks.flybuy.sdk.data.customer.CustomersRepository
import com.radiusnetworks.flybuy.sdk.data.operations.ConfigOperation
import com.radiusnetworks.flybuy.sdk.data.operations.OrdersOperation
import com.radiusnetworks.flybuy.sdk.data.operations.RemoteOrdersOperation
import com.radiusnetworks.flybuy.sdk.data.operations.RemoteSitesOperation
import com.radiusnetworks.flybuy.sdk.data.operations.SitesOperation
import com.radiusnetworks.flybuy.sdk.data.order.LocalOrdersDataStore
import com.radiusnetworks.flybuy.sdk.data.order.LocalOrdersRepository
import com.radiusnetworks.flybuy.sdk.data.order.RemoteOrdersDataStore
import com.radiusnetworks.flybuy.sdk.data.order.RemoteOrdersRepository
import com.radiusnetworks.flybuy.sdk.data.room.database.AppDatabase
import com.radiusnetworks.flybuy.sdk.data.site.LocalSitesDataStore
import com.radiusnetworks.flybuy.sdk.data.site.LocalSitesRepository
import com.radiusnetworks.flybuy.sdk.data.site.RemoteSitesDataStore
import com.radiusnetworks.flybuy.sdk.data.site.RemoteSitesRepository

/**
 * Provides static methods for injection.
 */
internal object InjectorUtils {

    /**
     * Provides an instance of CustomersRepository.
     *
     * @param context used to create the [AppDatabase].
     * Uses [Context.getApplicationContext]
     * to prevent memory leaks.
     */
    fun getCustomersRepository(context: Context): CustomersRepository {
        // Each call builds a new data store; only the database comes from AppDatabase.getInstance,
        // always with the application context so an Activity is never passed down.
        val dao = AppDatabase.getInstance(context.applicationContext).customerDao()
        // The data store gets the application context as well as the DAO, so an Activity passed by
        // the caller is not kept here.
        return CustomersDataStore(dao, context.applicationContext)
    }

    /**
     * Provides an instance of LocalOrdersRepository.
     *
     * @param context used to create the [AppDatabase].
     * Uses [Context.getApplicationContext]
     * to prevent memory leaks.
     */
    fun getLocalOrdersRepository(context: Context): LocalOrdersRepository {
        val appDatabase = AppDatabase.getInstance(context.applicationContext)
        return LocalOrdersDataStore(appDatabase)
    }

    /**
     * Provides an instance of RemoteOrdersRepository.
     *
     * @param context used to create the data store.
     * Uses [Context.getApplicationContext]
     * to prevent memory leaks.
     */
    fun getRemoteOrdersRepository(context: Context): RemoteOrdersRepository {
        // A new remote data store is built on every call; callers that need one shared instance
        // must hold on to the result.
        return RemoteOrdersDataStore(context.applicationContext)
    }

    /**
     * Provides an instance of ConfigOperation.
     *
     * @param context passed to the [ConfigOperation] as is.
     */
    fun getConfigOperation(context: Context): ConfigOperation {
        // This provider does not narrow the context to the application context, so ConfigOperation
        // gets exactly the context the caller supplied.
        return ConfigOperation(context)
    }

    /**
     * Provides an instance of OrdersOperation.
     *
     * @param localOrdersRepository instance of LocalOrdersRepository.
     * @param remoteOrdersRepository instance of RemoteOrdersRepository.
     */
    fun getOrdersOperation(
        localOrdersRepository: LocalOrdersRepository,
        remoteOrdersRepository: RemoteOrdersRepository
    ): OrdersOperation {
        // Only the remote repository is wrapped in a RemoteOrdersOperation; the local repository
        // goes to OrdersOperation directly.
        val remoteOrdersOperation = getRemoteOrdersOperation(remoteOrdersRepository)
        return OrdersOperation(localOrdersRepository, remoteOrdersOperation)
    }

    /**
     * Provides an instance of RemoteOrdersOperation.
     *
     * @param remoteOrdersRepository instance of RemoteOrdersRepository.
     */
    private fun getRemoteOrdersOperation(
        remoteOrdersRepository: RemoteOrdersRepository
    ): RemoteOrdersOperation {
        return RemoteOrdersOperation(remoteOrdersRepository)
    }

    /**
     * Provides an instance of LocalSitesRepository.
     *
     * @param context used to create the [AppDatabase].
     * Uses [Context.getApplicationContext]
     * to prevent memory leaks.
     */
    fun getLocalSitesRepository(context: Context): LocalSitesRepository {
        val appDatabase = AppDatabase.getInstance(context.applicationContext)
        return LocalSitesDataStore(appDatabase)
    }

    /**
     * Provides an instance of RemoteSitesRepository.
     *
     * @param context used to create the data store.
     * Uses [Context.getApplicationContext]
     * to prevent memory leaks.
     */
    fun getRemoteSitesRepository(context: Context): RemoteSitesRepository {
        return RemoteSitesDataStore(context.applicationContext)
    }

    /**
     * Provides an instance of SitesOperation.
     *
     * @param localSitesRepository instance of LocalSitesRepository.
     * @param remoteSitesRepository instance of RemoteSitesRepository.
     */
    fun getSitesOperation(
        localSitesRepository: LocalSitesRepository,
        remoteSitesRepository: RemoteSitesRepository
    ): SitesOperation {
        // Same split as for orders: the remote repository is wrapped, and the local repository is
        // handed to SitesOperation unchanged.
        val remoteSitesOperation = getRemoteSitesOperation(remoteSitesRepository)
        return SitesOperation(localSitesRepository, remoteSitesOperation)
    }

    /**
     * Provides an instance of RemoteSitesOperation.
     *
     * @param remoteSitesRepository instance of RemoteSitesRepository.
     */
    private fun getRemoteSitesOperation(remoteSitesRepository: RemoteSitesRepository): RemoteSitesOperation {
        return RemoteSitesOperation(remoteSitesRepository)
    }
}

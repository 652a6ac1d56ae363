/*
 * Looks up DNS A, AAAA and TXT records through dnsjava and turns each answer into a plain string:
 * address text for A and AAAA, unquoted text for TXT. resolve is the blocking core that returns an
 * array or null, and the get*Records wrappers and resolveAllAsync build on it. resolveAsync runs
 * its own copy of the lookup on a new thread, with retries, and reports through a
 * DNSResolverHandler. Both paths share one lazily created SimpleResolver and the static timeout.
 * The timeout is read again on every lookup, so a change applies only to later lookups.
 */
package solrotor.pelrivia;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;

import solrotor.utils.Logs.AFLog;
import solrotor.utils.Logs.AFLog.LogLevel;

import org.xbill.DNS.AAAARecord;
import org.xbill.DNS.ARecord;
import org.xbill.DNS.Lookup;
import org.xbill.DNS.Record;
import org.xbill.DNS.SimpleResolver;
import org.xbill.DNS.Type;

public class DNSResolver {
    static private final String LOG_ID        = "DNSReslv";

    /**
     * Timeout in seconds, handed to the shared resolver before each lookup in both resolve and
     * resolveAsync.
     */
    static public int m_nTimeoutSec = 4;

    
    
    
    /**
     * Runs the A, AAAA and TXT lookups one after another on a new thread and hands all three
     * arrays to the handler in one call. resolve returns null instead of throwing when a lookup
     * fails, so a failed record type arrives in onSuccess as a null array, not through onFailure.
     * With an Activity the handler runs on its UI thread; with null it runs on the worker thread.
     */
    static public int resolveAllAsync( final String in_sHostname, Activity in_Activity,
                                       final DNSResolverAllHandler in_DNSResolverAllHandler ) {

        // The ID is read before the thread starts, and the return statement post-increments. The
        // caller therefore gets back the same number the handler later receives: the first call
        // returns 0 and reports 0.
        final int nCallbackID = m_nCurrentCallbackID;
        
        new Thread() {
            @Override
            public void run() {
                try {
                    final String[] ARecords = getARecords( in_sHostname );
                    final String[] AAAARecords = getAAAARecords( in_sHostname );
                    final String[] TXTRecords = getTXTRecords( in_sHostname );
                    
                    if( in_Activity != null ) {
                        in_Activity.runOnUiThread( 
                        new Runnable() {
                            public void run() {
                                in_DNSResolverAllHandler.onSuccess( nCallbackID,
                                                                    ARecords, AAAARecords, TXTRecords );
                            }
                        } ); 
                    } else {
                        in_DNSResolverAllHandler.onSuccess( nCallbackID,
                                                            ARecords, AAAARecords, TXTRecords );
                    }
                } catch( Exception e ) {
                    // An exception that escapes the three lookups ends the whole call with code -1
                    // and no partial results.
                    AFLog.Get().Write( LogLevel.CWarning, LOG_ID, "* DNSResolver::resolve(), "+
                                                                  "lookup failed with exception: "+
                                                                  e.getLocalizedMessage() );
                    if( in_Activity != null ) {
                        in_Activity.runOnUiThread( 
                        new Runnable() {
                            public void run() {
                                in_DNSResolverAllHandler.onFailure( nCallbackID, -1, 
                                                                    "Lookup thew exception: "+
                                                                    e.getLocalizedMessage() );
                            }} ); 
                    } else {
                        in_DNSResolverAllHandler.onFailure( nCallbackID, -1, 
                                                            "Lookup thew exception: "+e.getLocalizedMessage() );
                    }
                }
            }
        }.start();
        return m_nCurrentCallbackID++;
    }
    
    
    /**
     * Asynchronous wrappers; each result reaches the handler on the worker thread started by
     * resolveAsync.
     */
    static public void getARecordsAsync( String hostname, DNSResolverHandler handler ) { 
        resolveAsync( hostname, Type.A, handler );
    }
    
    static public void getAAAARecordsAsync( String hostname, DNSResolverHandler handler ) { 
        resolveAsync( hostname, Type.AAAA, handler );
    }
    
    static public void getTXTRecordsAsync( String hostname, DNSResolverHandler handler ) { 
        resolveAsync( hostname, Type.TXT, handler );
    }
    
    /**
     * Blocking wrappers that wait until the lookup ends and return null on failure.
     */
    static public String[] getARecords( String hostname ) { 
        return resolve( hostname, Type.A );
    }
    
    static public String[] getAAAARecords( String hostname ) { 
        return resolve( hostname, Type.AAAA );
    }
    static public String[] getTXTRecords( String hostname ) { 
        return resolve( hostname, Type.TXT );
    }

	/**
	 * Shared resolver, created on first use by either resolve or resolveAsync and reused
	 * afterwards. On API 26 and above it targets a fixed server address; below that it uses
	 * SimpleResolver's default server.
	 */
	static private SimpleResolver m_Resolver;
    
	
	/**
	 * Same lookup and string conversion as resolve, but run on a new thread and retried up to 12
	 * times while the lookup reports TRY_AGAIN. The handler is called from that worker thread.
	 */
	static public void resolveAsync( final String in_sHostname, final int in_nAddrType,
									 final DNSResolverHandler in_DNSResolverHandler ) {
        new Thread() {
        	@Override
        	public void run() {
        		try {
					// Every retry below reuses this Lookup object, so each pass re-runs the same
					// query.
					Lookup L = new Lookup( in_sHostname, in_nAddrType );
                    if( m_Resolver == null ) {
                        if( android.os.Build.VERSION.SDK_INT >= 26 ) {
                            m_Resolver = new SimpleResolver( "8.8.8.8" );
                        } else {
                            m_Resolver = new SimpleResolver();
                        }
                    }
                    // Set on every call so that a changed m_nTimeoutSec takes effect on the shared
                    // resolver.
                    m_Resolver.setTimeout( m_nTimeoutSec );
					L.setResolver( m_Resolver );
					
					// Repeat the lookup while it reports TRY_AGAIN
					for( int n=0; n < 12; n++ ) {
                        if( n > 0 ) {
                            AFLog.Get().Write( LogLevel.CWarning, LOG_ID, "* resolveAsync(): got TRY_AGAIN, "+
                                                                          "and not trying the :"+n+" time!" );
                        }
	    				Record[] Records = L.run();
						if( L.getResult() == L.SUCCESSFUL ) {
                            // A successful lookup with no records is reported as an empty array,
                            // not as a failure.
                            if( Records == null ) {
                                in_DNSResolverHandler.onSuccess( new String[0] );
                                break;
                            }
                            ArrayList<String> Answers = new ArrayList<String>();
                            // Each record is cast to the class that matches the requested type, so
                            // the type passed in decides how answers are read.
                            for( Record record : Arrays.asList( Records ) ) {
                                if( in_nAddrType == Type.A ) {
                                    Answers.add( ((ARecord)record).getAddress().getHostAddress() );
                                } else if( in_nAddrType == Type.AAAA ) {
                                    Answers.add( ((AAAARecord)record).getAddress().getHostAddress() );
                                } else if( in_nAddrType == Type.TXT ) {
                                    // strip the quotes from start and end
                                    Answers.add( record.toString()
                                                     .replaceFirst( "^.*TXT\\s", "" )
                                                     .replaceAll( "\\\\\"", "\"" )          // fix \" to "
                                                     .replaceFirst( "^\"", "" )
                                                     .replaceFirst( "\"$", "" )
                                    );
                                } else {
                                    AFLog.Get().Write( LogLevel.CWarning, LOG_ID, "* DNSResolver::resolve(), "+
                                                                                  "unexpected type: "+in_nAddrType+", treating as string" );
                                    Answers.add( record.toString() );
                                }
                            }
							in_DNSResolverHandler.onSuccess( Answers.toArray( new String[Answers.size()] ) );
						} else {
							AFLog.Get().Write( LogLevel.CWarning, LOG_ID, "* DNSResolver::resolve(): "+
																		"lookup failed with code: "+ L.getResult() );
							// While TRY_AGAIN repeats, failure is reported only on the twelfth
							// attempt (n == 11); any other error code is reported at once.
							if( L.getResult() != Lookup.TRY_AGAIN || n == 11 ) {
								in_DNSResolverHandler.onFailure( L.getResult(), "Lookup returned and error: "+L.getResult());
							}
						}
                        // Only TRY_AGAIN keeps the loop going; success and every other result stop
                        // it.
                        if( L.getResult() != Lookup.TRY_AGAIN ) {
                            break;
                        }
					}
                } catch( Exception e ) {
					// Exceptions end the retries with code -1. This includes one thrown by a cast
					// or by the handler itself, since both run inside the try.
					AFLog.Get().Write( LogLevel.CWarning, LOG_ID, "* DNSResolver::resolve(), "+
																"lookup failed with exception: "+e.getLocalizedMessage() );
					in_DNSResolverHandler.onFailure( -1, "Lookup thew exception: "+e.getLocalizedMessage() );
        		}
        	}
        }.start();
	}
	
	
	
	/**
	 * Blocking lookup that returns the converted answers. It returns an empty array when the
	 * lookup succeeds with no records, and null when the lookup ends with another result code or
	 * throws; in both failure cases the failure is only logged.
	 */
	static public String[] resolve( String hostname, int addrType ) {
        try {
            String[] AnswersList = null;
            Lookup L = new Lookup( hostname, addrType );
            
            // Check whether running 8.0 (API-26)+
            if( m_Resolver == null ) {
                if( android.os.Build.VERSION.SDK_INT >= 26 ) {
                    m_Resolver = new SimpleResolver( "8.8.8.8" );
                } else {
                    m_Resolver = new SimpleResolver();
                }
            }
            m_Resolver.setTimeout( m_nTimeoutSec );
			L.setResolver( m_Resolver );
			
            Record[] Records = L.run();
            if( L.getResult() == L.SUCCESSFUL ) {
                if( Records != null ) {
                    ArrayList<String> Answers = new ArrayList<String>();
                    // TXT text is taken from the record's printed form. For example, a record
                    // printing as host. 300 IN TXT "v=1 \"x\"" loses everything up to "TXT ", has
                    // each \" turned into ", then loses one leading and one trailing quote, giving
                    // v=1 "x".
                    for( Record record : Arrays.asList( Records ) ) {
                        if( addrType == Type.A ) {
                            Answers.add( ((ARecord)record).getAddress().getHostAddress() );
                        } else if( addrType == Type.AAAA ) {
                            Answers.add( ((AAAARecord)record).getAddress().getHostAddress() );
                        } else if( addrType == Type.TXT ) {
                            // strip the quotes from start and end
                            Answers.add( record.toString()
                                               .replaceFirst( "^.*TXT\\s", "" )
                                               .replaceAll( "\\\\\"", "\"" )        // fix \" to "
                                               .replaceFirst( "^\"", "" )
                                               .replaceFirst( "\"$", "" )
                            );
                        } else {
                            AFLog.Get().Write( LogLevel.CWarning, LOG_ID, "* DNSResolver::resolve(), "+
                                                                          "unexpected type: "+addrType+", treating as string" );
                            Answers.add( record.toString() );
                        }
                    }
                    AnswersList = Answers.toArray( new String[Answers.size()] );
                } else {    // AnswersList will be []
                    AnswersList = new String[0];
                }
            
                return AnswersList;
            }
            
			AFLog.Get().Write( LogLevel.CWarning, LOG_ID, "* DNSResolver::resolve(): "+
                                                        "lookup failed with code: "+ L.getResult() );
            return null;
        	
        } catch( Exception e ) {
			AFLog.Get().Write( LogLevel.CWarning, LOG_ID, "* DNSResolver::resolve(), "+
                                                        "lookup failed with exception: "+e.getLocalizedMessage() );
            return null;
        }
	}

    /**
     * Next ID handed out by resolveAllAsync; it starts at 0 and grows by one per call.
     */
    static private int m_nCurrentCallbackID = 0;
    
    /**
     * Callback for the single-type lookups; onFailure gets the dnsjava result code, or -1 after an
     * exception.
     */
    public interface DNSResolverHandler {
        void onSuccess( String[] Records );
        void onFailure( int nLookUpErrorCode, String csErrorMsg );
    }
    
    /**
     * Callback for resolveAllAsync. Both methods carry the ID that the call returned, and
     * onFailure is reached only through the exception path, with code -1.
     */
    public interface DNSResolverAllHandler {
        void onSuccess( int nCallbackID, String[] ARecords, String[] AAAARecords, String[] TXTRecords );
        void onFailure( int nCallbackID, int nLookUpErrorCode, String simpleName );
    }
}

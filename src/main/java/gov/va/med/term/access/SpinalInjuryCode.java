package gov.va.med.term.access;

/**
 * A spinal injury code, the owner of SpinalInjuryCodeHistory entries. The caller of
 * SpinalInjuryCodeHistoryFactory.obtain(owner) hands it in.
 */
public interface SpinalInjuryCode
{
   Long getId();
}

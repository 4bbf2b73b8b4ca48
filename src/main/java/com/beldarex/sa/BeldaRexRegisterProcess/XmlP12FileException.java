package com.beldarex.sa.BeldaRexRegisterProcess;

/**
 * The key file (p12) in the registration server's answer is missing or can't be stored.
 */
public class XmlP12FileException extends Exception
{
}

/*
 * Copies a text file into a scratch file under PATH_LOCALROOTPATH/.PolarisViewer, split into
 * numbered blocks of SIZE_BLOCK characters whose starting byte offsets are kept in a list. It then
 * serves and edits a window of neighbouring blocks held in memory. initBufferFromFile builds the
 * scratch file and the offsets, and the read and edit methods load the window on demand through
 * loadBuffer. Edits stay in the StringBuffer until the window moves or its length drifts by
 * SIZE_BLOCK; replaceFileBuffer then splices the window's text back into the scratch file and
 * rebuilds the offsets after it. processSave copies the scratch file to a destination, optionally
 * after a byte order mark.
 */
package com.privenex.polarisoffice4.text.manager;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class TextBufferManager implements TEConstant.Path, TEConstant.Size
{
	/**
	 * Charset name used both to decode the source and to encode every byte written to the scratch
	 * file, so all block offsets are byte counts in this encoding.
	 */
	private String m_strLoadingEncoding = "";
	
	/**
	 * Entry i is the byte offset where block i+1 begins; blocks are numbered from 1 and the last
	 * one runs to the end of the scratch file. The leading 0 is never removed, so the block count
	 * is at least 1, even for an empty file.
	 */
	private ArrayList<Integer> m_BlockOffsetList = null;
	/**
	 * Window text: blocks m_nBufferBlockStart..m_nBufferBlockEnd concatenated, with block k taken
	 * to start at character (k - m_nBufferBlockStart) * SIZE_BLOCK.
	 */
	private StringBuffer m_Buffer = new StringBuffer();
	
	private int m_nBufferBlockCount = 1;
	private int m_nBufferBlockStart = 1;
	private int m_nBufferBlockEnd = 1;
	/**
	 * Window length right after the last load; getBufferChangedLen measures drift from it.
	 */
	private int m_nLoadingBufLen;
	
	private boolean m_bBufferChanged = false;
	/**
	 * Set by replaceFileBuffer when an IOException interrupts the write-back, and checked by
	 * loadBuffer.
	 */
	private boolean m_bFileBufferFailed = false;
	
	/**
	 * Character count of the last block, from the load or from the rescan in replaceFileBuffer.
	 */
	private int m_nLastBlockLen = 0;
	
	private AtomicBoolean m_stopReading = null;
	
	/**
	 * Block the window was last centred on; used to flush pending edits before a save or a
	 * last-block query.
	 */
	private int m_nLoadingBlock = 1;
	
	/**
	 * Requests a byte order mark on the next save only.
	 */
	private boolean m_bSetUnicode = false;
	
	/**
	 * Seeds block 1 at byte 0 and makes sure the scratch directory exists before any channel opens
	 * a file in it.
	 */
	public TextBufferManager( String strEncoding )
	{
		m_strLoadingEncoding = strEncoding;
		m_BlockOffsetList = new ArrayList<Integer>();
		m_BlockOffsetList.add( 0 );
		
		File file = new File( PATH_LOCALROOTPATH + "/.PolarisViewer/" );
		if( file.exists() == false ) 
			file.mkdirs();
		
		m_stopReading = new AtomicBoolean( false );
	}
	
	/**
	 * 텍스트 파일을 읽어서 버퍼에 쓰는 함수 (섹션 크기 만큼 읽어서 EOF 까지 반복)
	 * @param strFilePath	: 텍스트 파일 경로
	 */
	public boolean initBufferFromFile( String strFilePath )
	{
		// Re-seed the offsets and drop the window so that a second load keeps nothing of the old file.
		m_BlockOffsetList.clear();
		m_BlockOffsetList.add( 0 );
		m_Buffer.delete( 0, m_Buffer.length() );
		m_bBufferChanged = false;
		m_nBufferBlockStart = m_nBufferBlockEnd = m_nLoadingBlock = 1;
		m_nLastBlockLen = 0;
		
		FileChannel fileChannel = null;
		FileChannel bufferChannel = null;
		
		try 
		{
            File file = new File( strFilePath );
            File bufferFile = new File( PATH_LOCALROOTPATH + "/.PolarisViewer/textbuffer" );
            
            fileChannel = new RandomAccessFile( file, "r" ).getChannel();
            // The scratch file is truncated below, so nothing of an earlier load survives.
            bufferChannel = new RandomAccessFile( bufferFile, "rw" ).getChannel();
            
            bufferChannel.truncate(0);
        	bufferChannel.position(0);
            
            ByteBuffer readBuf = ByteBuffer.allocateDirect( 12000 );
            int nRead = 0;
            
            while( nRead >= 0 ) 
            {
            	// A stop request closes both channels, removes the partial scratch file and
            	// returns false. An IOException is printed and also returns false.
            	if( getStopFlag().get() )
            	{
            		fileChannel.close();
            		bufferChannel.close();
            		bufferFile.delete();
            		return false;
            	}
            	
            	readBuf.rewind();
            	// Position before the read, needed to compute where the next block begins.
            	long nReadStart = fileChannel.position();
            	nRead = fileChannel.read( readBuf );
            	if ( nRead < 0 )
            		break;
            	
            	byte[] buf_read = new byte[nRead];
            	readBuf.rewind();
            	readBuf.get(buf_read);
            	// An unsupported encoding name throws UnsupportedEncodingException, an
            	// IOException, so the load returns false.
            	String strRead = new String( buf_read, m_strLoadingEncoding );
            	readBuf.clear();
            	
            	// Only the first 3000 characters are kept as a block. Their re-encoded byte length
            	// is the new block end, e.g. ASCII in UTF-8 gives 3000 bytes, so the next offset
            	// is 3000. A read of exactly 3000 characters is a full block too when the source
            	// goes on after it.
            	if( strRead.length() > SIZE_BLOCK || ( strRead.length() == SIZE_BLOCK && fileChannel.position() < fileChannel.size() ) )
				{
					String strTempEncode = strRead.substring( 0, SIZE_BLOCK );
					
					byte[] buf_write = strTempEncode.getBytes( m_strLoadingEncoding );
					ByteBuffer writeBuf = ByteBuffer.allocateDirect( buf_write.length );
					writeBuf.put( buf_write );
					writeBuf.flip();    
		        	bufferChannel.write( writeBuf );
		        	// The scratch file size after the write is where the next block starts.
		        	m_BlockOffsetList.add( (int) bufferChannel.size() );
		        	
		        	// Resume reading the source right after the bytes that decoded to the block just
		        	// stored, which may differ from the bytes written when input was replaced.
		        	fileChannel.position( nReadStart + getConsumedByteLen( buf_read, SIZE_BLOCK ) );
				}
				else
				{
					// The rest of the source, 3000 characters or fewer, is the last block and is
					// written whole.
					m_nLastBlockLen = strRead.length();
					
					byte[] buf_write = strRead.getBytes( m_strLoadingEncoding );
					ByteBuffer writeBuf = ByteBuffer.allocateDirect( buf_write.length );
		        	writeBuf.put( buf_write );
		        	writeBuf.flip();
		        	bufferChannel.write( writeBuf );
				}
            }
            
            fileChannel.close();
        	bufferChannel.close();
			
			
		} catch ( IOException e ) {
			e.printStackTrace();
			return false;
		} finally {
			closeChannel( fileChannel );
			closeChannel( bufferChannel );
		}
		
		return true;
	}
	
	/**
	 * initBufferFromFile never clears this flag, so after a cancelled load it has to be set back
	 * to false, or the next load stops on its first pass.
	 */
	public void setStopFlag( boolean flag )
	{
		m_stopReading.set( flag );
	}
	
	public AtomicBoolean getStopFlag()
	{
		return m_stopReading;
	}
	
	/**
	 * bSave replaces the contents of strFileName with the scratch file; bDelete removes the
	 * scratch file, after the copy when both are true. IOExceptions are printed and swallowed, so
	 * the caller gets no failure signal.
	 */
	public void processSave( String strFileName, boolean bSave, boolean bDelete )
	{
		try 
		{
			if( bSave )
			{
				if( m_bBufferChanged == true )
		        	loadBuffer( Math.min( m_nLoadingBlock, m_BlockOffsetList.size() ) );
		        
		        File file = new File( strFileName );
		        File bufferFile = new File( PATH_LOCALROOTPATH + "/.PolarisViewer/textbuffer" );
		        FileChannel fileChannel = new RandomAccessFile( file, "rw" ).getChannel();
		        FileChannel bufferChannel = new RandomAccessFile( bufferFile, "rw" ).getChannel();
		        
		        fileChannel.truncate(0);
				fileChannel.position(0);
				
				if( m_bSetUnicode == true )
				{
					ByteBuffer buffer = ByteBuffer.allocateDirect( 2 );
					
					// write the byte order mark before the text
					if( "UTF-16BE".equals( m_strLoadingEncoding ) )
					{
						buffer.put( (byte) 0xFE ).put( (byte) 0xFF );
						buffer.flip();
						fileChannel.write( buffer );
					}
					else if ( "UTF-16LE".equals( m_strLoadingEncoding ) )
					{
						buffer.put( (byte) 0xFF ).put( (byte) 0xFE );
						buffer.flip();
						fileChannel.write( buffer );
					}
					
					m_bSetUnicode = false;
					
					// The copy starts at byte 2 so it follows the two mark bytes.
					fileChannel.transferFrom( bufferChannel.position(0), 2, bufferChannel.size() );
				}
				else
					fileChannel.transferFrom( bufferChannel.position(0), 0, bufferChannel.size() );
		        
		        fileChannel.close();
		        bufferChannel.close();
			}
			
			if( bDelete == true )
				( new File( PATH_LOCALROOTPATH + "/.PolarisViewer/textbuffer" ) ).delete();
			
		} catch ( IOException e ) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reloads the window when it is empty or does not cover nBlock, then cuts the block at its
	 * fixed position, trimmed to the buffer end. For example, with SIZE_BLOCK 3000 and window
	 * start 3, block 5 is characters 6000 to 9000. A start before or past the buffer gives the
	 * empty string.
	 */
	public String getBlockText( int nBlock )
	{
		if( m_Buffer.length() == 0 || m_nBufferBlockStart > nBlock || m_nBufferBlockEnd < nBlock )
		{
			loadBuffer( nBlock );
		}
		
		String strBlockText = "";
		int nStart = ( nBlock - m_nBufferBlockStart ) * SIZE_BLOCK;
		
		if( nStart < 0 || nStart > m_Buffer.length() )
			return strBlockText;
		
		int nEnd = ( nBlock - m_nBufferBlockStart + 1 ) * SIZE_BLOCK;
		
		if( nEnd > m_Buffer.length() )
			nEnd = m_Buffer.length();
		
		if( nEnd - nStart > 0 )
			strBlockText = m_Buffer.substring( nStart, nEnd );
		
		return strBlockText;
	}
	
	/**
	 * Reads one block's bytes straight from the scratch file, bypassing the window. Block n spans
	 * offsets n-1 to n, or to the file end for the last block; offsets [0, 3000, 6000] make block
	 * 3 run from byte 6000 to the file size. Errors are printed and give the empty string.
	 */
	public String getBlockTextFromFile( int nBlock )
	{
		String strBlockText = "";
		FileChannel bufferChannel = null;
		
		try 
		{
			int nStart = m_BlockOffsetList.get( nBlock - 1 );
			int nEnd;
			int nRead;
			
			File bufferFile = new File( PATH_LOCALROOTPATH + "/.PolarisViewer/textbuffer" );
			bufferChannel = new RandomAccessFile( bufferFile, "rw" ).getChannel();
			
			if( nBlock < m_BlockOffsetList.size() )
				nEnd = m_BlockOffsetList.get( nBlock );
			else
				nEnd = (int) bufferChannel.size(); 
			
			ByteBuffer readBuf = ByteBuffer.allocateDirect( nEnd - nStart );
			
			bufferChannel.position(0);
			// A positional read; a -1 result makes new byte[-1] throw NegativeArraySizeException,
			// which is caught below.
			nRead = bufferChannel.read( readBuf, nStart );
			
			byte[] buf_read = new byte[nRead];
        	readBuf.rewind();
        	readBuf.get( buf_read );
        	
			strBlockText = new String( buf_read, m_strLoadingEncoding );
			
			bufferChannel.close();
			
		} catch ( IOException e ) {
			e.printStackTrace();
		} catch ( NegativeArraySizeException e ) {
			e.printStackTrace();
		} finally {
			closeChannel( bufferChannel );
		}
		
		return strBlockText;
	}
	
	/**
	 * Writes back the old window's edits, then loads blocks nBlock - SIZE_BUFFER_HALF to nBlock +
	 * SIZE_BUFFER_HALF, clipped to 1..block count. With a half-width of 2 and 10 blocks, nBlock 1
	 * loads blocks 1 to 3 and nBlock 9 loads 7 to 10.
	 */
	public void loadBuffer( int nBlock )
	{
		// Block numbers past the count are ignored, leaving the window and its edits untouched.
		if( nBlock > m_BlockOffsetList.size() )
			return;
		
		if( m_bBufferChanged == true )
		{
        	replaceFileBuffer( m_Buffer.toString(), m_nBufferBlockStart, m_nBufferBlockEnd );
        	// Keep the window and its edits when they could not be written back.
        	if( m_bFileBufferFailed )
        		return;
		}
        
		m_Buffer.delete( 0, m_Buffer.length() );
		
		m_nBufferBlockCount = 0;
		// Seeded with nBlock, then widened by min and max in the loop so they end at the clipped
		// range.
		m_nBufferBlockStart = m_nBufferBlockEnd = nBlock;
		
		for( int i = nBlock - SIZE_BUFFER_HALF ; i <= nBlock + SIZE_BUFFER_HALF ; i++ )
		{
			if( i >= 1 && i <= m_BlockOffsetList.size() )
			{
				m_Buffer.append( getBlockTextFromFile( i ) );
				m_nBufferBlockStart = Math.min( i, m_nBufferBlockStart );
				m_nBufferBlockEnd = Math.max( i, m_nBufferBlockEnd );
				m_nBufferBlockCount++;
			}
		}
		
		m_nLoadingBlock = nBlock;
		
		// New baseline, so getBufferChangedLen restarts at 0.
		m_nLoadingBufLen = m_Buffer.length();
		m_bBufferChanged = false;
	}
	
	/**
	 * Returns characters nStartPos to nEndPos of block nBlock, located as in getBlockText; the end
	 * is clipped to the buffer, and a start past its end gives the empty string.
	 */
	public String getSubBufferText( int nBlock, int nStartPos, int nEndPos )
	{
		if( m_Buffer.length() == 0 || m_nBufferBlockStart > nBlock || m_nBufferBlockEnd < nBlock )
		{
			loadBuffer( nBlock );
		}
		
		String strSubBuffer = "";
		int nStart = ( ( nBlock - m_nBufferBlockStart ) * SIZE_BLOCK ) + nStartPos;
		
		if( nStart > m_Buffer.length() )
			return strSubBuffer;
		
		int nEnd = ( ( nBlock - m_nBufferBlockStart ) * SIZE_BLOCK ) + nEndPos;
		
		if( nEnd > m_Buffer.length() )
			nEnd = m_Buffer.length();
		
		strSubBuffer = m_Buffer.substring( nStart, nEnd );
		
		return strSubBuffer;
	}
	
	/**
	 * Positions are relative to the block's fixed start in the window. Once the net length change
	 * reaches SIZE_BLOCK, reloading around nBlock writes the window back and re-splits the blocks;
	 * a 15000-character window grown by 3000 characters with SIZE_BLOCK 3000 is flushed.
	 */
	public void insertMemBuffer( String strText, int nBlock, int nPos )
	{
		m_bBufferChanged = true;
		m_Buffer.insert( ( ( nBlock - m_nBufferBlockStart ) * SIZE_BLOCK ) + nPos, strText );
		
		if( getBufferChangedLen() >= SIZE_BLOCK )
			loadBuffer( nBlock );
	}
	
	/**
	 * Same-length replacements never raise getBufferChangedLen, so they stay in memory until the
	 * window moves or a save or getLastBlockLen flushes them.
	 */
	public void replaceMemBuffer( String strText, int nBlock, int nStartPos, int nEndPos )
	{
		m_bBufferChanged = true;
		m_Buffer.replace( ( ( nBlock - m_nBufferBlockStart ) * SIZE_BLOCK ) + nStartPos, ( ( nBlock - m_nBufferBlockStart ) * SIZE_BLOCK ) + nEndPos, strText );
		
		if( getBufferChangedLen() >= SIZE_BLOCK )
			loadBuffer( nBlock );
	}
	
	/**
	 * Overwrites the bytes of blocks nStartBlock..nEndBlock with strText in the loading encoding.
	 * The tail after those blocks is parked in textbuffer_temp, the file is cut at the first
	 * block's start, the new bytes are written and the tail is appended. Offsets from nStartBlock
	 * on are then recomputed by scanning from that start.
	 */
	public void replaceFileBuffer( String strText, int nStartBlock, int nEndBlock )
	{
		FileChannel bufferChannel = null;
		FileChannel tempBufferChannel = null;
		m_bFileBufferFailed = false;
		
		try 
		{
			File bufferFile = new File( PATH_LOCALROOTPATH + "/.PolarisViewer/textbuffer" );
			File tempBufferFile = new File( PATH_LOCALROOTPATH + "/.PolarisViewer/textbuffer_temp" );
			
			bufferChannel = new RandomAccessFile( bufferFile, "rw" ).getChannel();
			tempBufferChannel = new RandomAccessFile( tempBufferFile, "rw" ).getChannel();
			tempBufferChannel.truncate( 0 );
			
			int nBufferStartOffset = m_BlockOffsetList.get( nStartBlock - 1 );
			int nBufferEndOffset;
			
			if( nEndBlock >= m_BlockOffsetList.size() )
				nBufferEndOffset = (int) bufferChannel.size();
			else
				nBufferEndOffset = m_BlockOffsetList.get( nEndBlock );
			
			// The tail must be copied before the truncate, which would destroy it; when nEndBlock
			// is the last block the tail is empty.
			bufferChannel.transferTo( nBufferEndOffset, bufferChannel.size() - nBufferEndOffset, tempBufferChannel );
			bufferChannel.truncate( nBufferStartOffset );
			
			bufferChannel.position( nBufferStartOffset );
			
			ByteBuffer buffer = ByteBuffer.allocateDirect( strText.getBytes( m_strLoadingEncoding).length );
			buffer.put( strText.getBytes( m_strLoadingEncoding ) );
			buffer.flip();
			bufferChannel.write( buffer );
			
			bufferChannel.transferFrom( tempBufferChannel.position(0), bufferChannel.size(), tempBufferChannel.size() );
			
			
			ByteBuffer readBuf = ByteBuffer.allocateDirect( 12000 );
            int nRead = 0;
            int nOffset = m_BlockOffsetList.get( nStartBlock - 1 );
            
            bufferChannel.position( nOffset );
            
            // Drops the offsets of the blocks after nStartBlock; with nStartBlock 2, offsets [0,
            // 3000, 6000, 9000] become [0, 3000], keeping where block 2 starts.
            for( int i = m_BlockOffsetList.size() - 1 ; i >= nStartBlock ; i-- )
            {
            	m_BlockOffsetList.remove(i);
            }
            
            while( nRead >= 0 ) 
            {
            	readBuf.rewind();
            	nRead = bufferChannel.read(readBuf);
            	if ( nRead < 0 )
            		break;
            	
            	byte[] buf_read = new byte[nRead];
            	readBuf.rewind();
            	readBuf.get(buf_read);
            	String strRead = new String( buf_read, m_strLoadingEncoding );
            	readBuf.clear();
            	
            	int nStrLen = strRead.length();
            	
            	// A read that decodes to more than SIZE_BLOCK characters ends a block. The next
            	// offset is the previous one plus the re-encoded length of its first SIZE_BLOCK
            	// characters, and reading resumes there; otherwise the read is the last block.
            	if( nStrLen > SIZE_BLOCK )
				{
					String strTempEncode = strRead.substring( 0, SIZE_BLOCK );
					
					byte[] buf_write = strTempEncode.getBytes( m_strLoadingEncoding );
		        	int nOffset1 = m_BlockOffsetList.get( m_BlockOffsetList.size() - 1 ) + buf_write.length;
		        	m_BlockOffsetList.add( nOffset1 );
		        	bufferChannel.position( nOffset1 );
				}
				else
				{
					m_nLastBlockLen = strRead.length();
				}
            }
            
            bufferChannel.close();
            tempBufferChannel.close();
            
            ( new java.io.File( PATH_LOCALROOTPATH + "/.PolarisViewer/textbuffer_temp" ) ).delete();
            
		} catch ( IOException e ) {
			e.printStackTrace();
			m_bFileBufferFailed = true;
		} finally {
			closeChannel( bufferChannel );
			closeChannel( tempBufferChannel );
		}
	}
	
	/**
	 * Deleting shrinks the window, and a drop of SIZE_BLOCK characters triggers the same
	 * write-back as growth.
	 */
	public void deleteMemBuffer( int nBlock, int nStartPos, int nEndPos )
	{
		m_bBufferChanged = true;
		m_Buffer.delete( ( ( nBlock - m_nBufferBlockStart ) * SIZE_BLOCK ) + nStartPos, ( ( nBlock - m_nBufferBlockStart ) * SIZE_BLOCK ) + nEndPos );
		
		if( getBufferChangedLen() >= SIZE_BLOCK )
			loadBuffer( nBlock );
	}
	
	public int getBlockCount()
	{
		return m_BlockOffsetList.size();
	}
	
	public void setLoadingEncoding( String strEncoding )
	{
		m_strLoadingEncoding = strEncoding;
	}
	
	/**
	 * With bBuffer true, pending edits are flushed first, so the length comes from the rescan in
	 * replaceFileBuffer.
	 */
	public int getLastBlockLen( boolean bBuffer )
	{
		if( m_bBufferChanged == true && bBuffer )
			loadBuffer( m_nLoadingBlock );
		
		return m_nLastBlockLen;
	}
	
	public void setUnicodeCharset( boolean bSetUnicode )
	{
		m_bSetUnicode = bSetUnicode;
	}
	
	public boolean getBufferChanged()
	{
		return m_bBufferChanged;
	}
	
	/**
	 * Net change only, so an insert followed by an equal delete counts as zero.
	 */
	public int getBufferChangedLen()
	{
		return Math.abs( m_Buffer.length() - m_nLoadingBufLen );
	}
	
	/**
	 * Decodes into a CharBuffer holding nChars, which stops once it is full, so the input position
	 * is the byte count of those characters. For example, 3000 two-byte UTF-8 characters give
	 * 6000. False for end of input leaves an incomplete trailing sequence unconsumed.
	 */
	private int getConsumedByteLen( byte[] buf, int nChars )
	{
		ByteBuffer in = ByteBuffer.wrap( buf );
		Charset.forName( m_strLoadingEncoding ).newDecoder()
			.onMalformedInput( CodingErrorAction.REPLACE )
			.onUnmappableCharacter( CodingErrorAction.REPLACE )
			.decode( in, CharBuffer.allocate( nChars ), false );
		return in.position();
	}
	
	/**
	 * Accepts null from a failed open and prints instead of throwing, so a finally block always
	 * reaches its second close; closing an already closed channel has no effect.
	 */
	private static void closeChannel( FileChannel channel )
	{
		if( channel == null )
			return;
		try {
			channel.close();
		} catch ( IOException e ) {
			e.printStackTrace();
		}
	}
}

/*
 * Declares Spring Data JPA queries over user-agent rows, each pairing a client guid with an agent
 * guid and an optional window of beginTime and endTime. Lookups run both ways, from a client to
 * its agents and from an agent to its clients. The time-filtered queries treat a null bound as
 * open and compare strictly, so a row is returned only when beginTime < time < endTime. A row
 * whose beginTime equals the passed time exactly is therefore left out.
 */
package com.melnelor.dasc.account.impl.jpa;

import com.melnelor.bdf.springboot.dao.springdata.GuidCrudRepository;
import com.melnelor.dasc.account.api.UserAgent;

import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.springframework.data.domain.Sort;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

public interface UserAgentRepo extends GuidCrudRepository<UserAgentEntity, Integer> {

    @Override
    List findAll(Sort sort);

    /**
     * Spring Data resolves #{#entityName} to this repository's entity name, and the Sort argument
     * becomes the order by clause.
     */
    @Query("from #{#entityName} where clientGuid = :clientGuid and (beginTime < :time or beginTime is null) and (endTime > :time or endTime is null)")
    List findByClientGuidAndCurrentTime(@Param("clientGuid") String clientGuid, @Param("time") Date time, Sort sort);

    @Query("from #{#entityName} where agentGuid = :agentGuid and (beginTime < :time or beginTime is null) and (endTime > :time or endTime is null)")
    List findByAgentGuidAndCurrentTime(@Param("agentGuid") String agentGuid, @Param("time") Date time, Sort sort);

    UserAgent findOneByClientGuidAndAgentGuid(String clientGuid, String agentGuid);

    /**
     * Runs as one bulk JPQL delete, so it skips entity lifecycle callbacks and leaves rows already
     * loaded in the persistence context untouched; it must run inside a transaction.
     */
    @Modifying
    @Query("delete from #{#entityName} where clientGuid = :clientGuid and agentGuid in :agentGuids")
    void deleteByClientGuidAndAgentGuids(@Param("clientGuid") String clientGuid, @Param("agentGuids") Collection<String> agentGuids);

    void deleteByClientGuidInAndAgentGuid(Collection<String> clientGuids, String agentGuid);

    List findByClientGuid(String clientGuid);

    List findByAgentGuid(String agentGuid);

    @Query("SELECT ua.clientGuid from UserAgentEntity ua where ua.agentGuid = ?1")
    List<String> findClientGuidByAgentGuid(String agentGuid);

    @Query("select ua.agentGuid from UserAgentEntity ua where ua.clientGuid = ?1")
    List<String> findAgentGuidByClientGuid(String clientGuid);

    /**
     * Same filter as findByClientGuidAndCurrentTime, but with positional parameters and no
     * ordering.
     */
    @Query("select ua from UserAgentEntity ua where ua.clientGuid = ?1 and (ua.beginTime< ?2 or ua.beginTime is NULL ) and (ua.endTime > ?2 or ua.endTime is null )")
    List findAvailableAgent(String clientGuid, Date now);

    @Query("select ua from UserAgentEntity ua where ua.agentGuid = ?1 and (ua.beginTime< ?2 or ua.beginTime is NULL ) and (ua.endTime > ?2 or ua.endTime is null )")
    List<UserAgent> findAvailableClient(String agentGuid, Date now);

    @Query("select ua from UserAgentEntity ua where ua.clientGuid = ?1 and ua.agentGuid = ?2 and (ua.beginTime< ?3 or ua.beginTime is NULL ) and (ua.endTime > ?3 or ua.endTime is null )")
    List findAvailable(String clientGuid, String agentGuid, Date now);

}
